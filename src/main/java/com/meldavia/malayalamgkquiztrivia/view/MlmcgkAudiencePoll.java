/*
 * Draws a four-bar audience-poll chart with bars A to D and animates the bars up and down before
 * settling them on a random split that favours a chosen option. startAudiencePullAnimation resets
 * the poll state, may start a sound, disables the caller's button and chains a rising and a
 * falling animator for each option. Each animator update writes one of the four percentage fields
 * and invalidates the view, so onDraw repaints from those fields. After D's ninth rise the final
 * percentages are set, percent labels are drawn, the sound is released and the button is enabled
 * again.
 */
package com.meldavia.malayalamgkquiztrivia.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.meldavia.malayalamgkquiztrivia.R;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkPrefManager;

import java.util.Random;

public class MlmcgkAudiencePoll extends View {
    /**
     * Bar heights as percentages, where 0 is an empty bar and 100 fills the full height above the
     * baseline; the animator callbacks write these and onDraw reads them.
     */
    private volatile int optionA = 10;
    private volatile int optionB = 10;
    private volatile int optionC = 10;
    private volatile int optionD = 10;

    /**
     * These animators are fields, so one view reuses the same eight across polls; the rising ones
     * run 0 to 100 and the falling ones run 100 to 0.
     */
    private ValueAnimator valueAnimatorA = ValueAnimator.ofInt(0, 100);
    private ValueAnimator valueAnimatorB = ValueAnimator.ofInt(0, 100);
    private ValueAnimator valueAnimatorC = ValueAnimator.ofInt(0, 100);
    private ValueAnimator valueAnimatorD = ValueAnimator.ofInt(0, 100);
    private ValueAnimator valueAnimatorArev = ValueAnimator.ofInt(100, 0);
    private ValueAnimator valueAnimatorBrev = ValueAnimator.ofInt(100, 0);
    private ValueAnimator valueAnimatorCrev = ValueAnimator.ofInt(100, 0);
    private ValueAnimator valueAnimatorDrev = ValueAnimator.ofInt(100, 0);
    private MediaPlayer sound;
    private Paint shapePaint;
    /**
     * Counts how many times D's rising animation has ended without finishing the poll; it is only
     * changed in D's end listener.
     */
    private volatile int count = 0;
    /**
     * When true, onDraw adds the percent labels and no end listener starts another animator, so
     * the up-and-down loop winds down.
     */
    private boolean showAnswer = false;
    /**
     * When true, every update listener returns early, so frames from A, B and C animators still
     * running cannot overwrite the final percentages.
     */
    private boolean stop = false;

    public MlmcgkAudiencePoll(Context context) {
        super(context);
        init();
    }

    public MlmcgkAudiencePoll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MlmcgkAudiencePoll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MlmcgkAudiencePoll(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * One paint is shared by every shape drawn in onDraw, which resets its colour and replaces its
     * shader before each bar.
     */
    private void init() {
        shapePaint = new Paint();
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into 11 columns of baseDimen and the bars fill columns 2, 4, 6 and 8;
        // for example, a width of 1100 gives baseDimen 100, bar A at x 200 to 300, bar D at x 800
        // to 900, and a strip inset of 36 on each side.
        int height = getHeight();
        int width = getWidth();

        int offset = width / 30;
        int baseDimen = width / 11;

        // The bottom seventh of the height holds the letter keys, and bars grow upward from
        // chartBottom; for example, a height of 700 puts chartBottom at 600.
        float bottomChartHeight = height / 7f;
        float chartBottom = height - bottomChartHeight;

        RectF rectFA = new RectF();
        RectF rectFB = new RectF();
        RectF rectFC = new RectF();
        RectF rectFD = new RectF();
        RectF rectFChart = new RectF();
        float textSize = getResources().getDisplayMetrics().density * 18;

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);

        // A bar's top is measured down from y 0, so with chartBottom 600 a value of 50 gives a top
        // of 300, 100 reaches the top of the view, and 0 gives a bar of zero height.
        float percentHeightForA = chartBottom - optionA * chartBottom / 100f;

        shapePaint.setColor(Color.WHITE);
        rectFA.set(2 * baseDimen, percentHeightForA, 3 * baseDimen, chartBottom);
        // The gradient is rebuilt from this bar's pixel height, so each bar gets its own shading.
        setShader(chartBottom - percentHeightForA);
        canvas.drawRect(rectFA, shapePaint);

        // Baseline strip below the bars
        rectFChart.set(offset, height - 5 - bottomChartHeight, width - offset, chartBottom);
        // The strip runs from chartBottom minus 5 down to chartBottom, so it is 5 px thick and
        // covers the feet of all four bars. It is drawn while A's shader is still set on the
        // paint, so it shows that gradient rather than plain white.
        canvas.drawRect(rectFChart, shapePaint);

        // The letter layout is one column wide with centred text, so after the translate it sits
        // centred under its bar.
        StaticLayout layoutA = new StaticLayout("A", textPaint, baseDimen, Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
        canvas.save();
        // The layout's top edge is placed below the strip, lowered by a quarter of the layout's
        // own height.
        canvas.translate(rectFA.left, rectFChart.bottom + layoutA.getHeight() * 25 / 100f);
        layoutA.draw(canvas);
        canvas.restore();


        float percentHeightForB = chartBottom - optionB * chartBottom / 100f;
        rectFB.set(4 * baseDimen, percentHeightForB, 5 * baseDimen, chartBottom);
        setShader(chartBottom - percentHeightForB);
        canvas.drawRect(rectFB, shapePaint);

        StaticLayout layoutB = new StaticLayout("B", textPaint, baseDimen, Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
        canvas.save();
        canvas.translate(rectFB.left, rectFChart.bottom + layoutB.getHeight() * 25 / 100f);
        layoutB.draw(canvas);
        canvas.restore();


        float percentHeightForC = chartBottom - optionC * chartBottom / 100f;
        rectFC.set(6 * baseDimen, percentHeightForC, 7 * baseDimen, chartBottom);
        setShader(chartBottom - percentHeightForC);
        canvas.drawRect(rectFC, shapePaint);

        StaticLayout layoutC = new StaticLayout("C", textPaint, baseDimen, Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
        canvas.save();
        canvas.translate(rectFC.left, rectFChart.bottom + layoutC.getHeight() * 25 / 100f);
        layoutC.draw(canvas);
        canvas.restore();


        float percentHeightForD = chartBottom - optionD * chartBottom / 100f;
        rectFD.set(8 * baseDimen, percentHeightForD, 9 * baseDimen, chartBottom);
        setShader(chartBottom - percentHeightForD);
        canvas.drawRect(rectFD, shapePaint);

        //Draw D key
        StaticLayout layoutD = new StaticLayout("D", textPaint, baseDimen, Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
        canvas.save();
        canvas.translate(rectFD.left, rectFChart.bottom + layoutD.getHeight() * 25 / 100f);
        layoutD.draw(canvas);
        canvas.restore();
        shapePaint.setColor(Color.RED);

        if (showAnswer) {
            // The percent labels use 10 dp text, smaller than the 18 dp letters, so that a value
            // such as 100% fits within one column.
            textPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
            textPaint.setColor(Color.WHITE);

            // Labels of bars that do not reach above the baseline are placed over the baseline
            StaticLayout percentA = new StaticLayout(optionA + "%", textPaint, baseDimen, Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
            canvas.save();
            // Both sides subtract the same height, so this test is rectFA.top >= rectFChart.top.
            // With chartBottom 600 the strip top is 595, so a bar top at 600 (value 0) puts the
            // label above the strip, and a bar top at 594 puts it above the bar.
            if (rectFA.top - percentA.getHeight() >= rectFChart.top - percentA.getHeight()) {
                canvas.translate(rectFA.left, rectFChart.top - layoutA.getHeight());
            } else {
                canvas.translate(rectFA.left, rectFA.top - percentA.getHeight());
            }
            percentA.draw(canvas);
            canvas.restore();

            StaticLayout percentB = new StaticLayout(optionB + "%", textPaint, baseDimen, Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
            canvas.save();
            if (rectFB.top - percentB.getHeight() >= rectFChart.top - percentB.getHeight()) {
                // The lift above the strip uses layoutA's height, the 18 dp letter layout, for all
                // four bars, so these labels sit one letter-line above the strip.
                canvas.translate(rectFB.left, rectFChart.top - layoutA.getHeight());
            } else {
                canvas.translate(rectFB.left, rectFB.top - percentB.getHeight());
            }
            percentB.draw(canvas);
            canvas.restore();

            StaticLayout percentC = new StaticLayout(optionC + "%", textPaint, baseDimen, Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
            canvas.save();
            if (rectFC.top - percentC.getHeight() >= rectFChart.top - percentC.getHeight()) {
                canvas.translate(rectFC.left, rectFChart.top - layoutA.getHeight());
            } else {
                canvas.translate(rectFC.left, rectFC.top - percentC.getHeight());
            }
            percentC.draw(canvas);
            canvas.restore();

            StaticLayout percentD = new StaticLayout(optionD + "%", textPaint, baseDimen, Layout.Alignment.ALIGN_CENTER, 1f, 0.0f, false);
            canvas.save();
            if (rectFD.top - percentD.getHeight() >= rectFChart.top - percentD.getHeight()) {
                canvas.translate(rectFD.left, rectFChart.top - layoutA.getHeight());
            } else {
                canvas.translate(rectFD.left, rectFD.top - percentD.getHeight());
            }
            percentD.draw(canvas);
            canvas.restore();
        }


        super.onDraw(canvas);
    }

    /**
     * The gradient runs from (0, percentValue) to (percentValue / 7, 0) in canvas coordinates. Its
     * three colours are evenly spaced because no positions are given, and CLAMP repeats the end
     * colours beyond that line.
     */
    private void setShader(float percentValue) {
        Shader shader = new LinearGradient(0.0f, percentValue, (percentValue / 7), 0.0f, new int[]{Color.parseColor("#ffad08"),
                Color.parseColor("#ffee68"), Color.parseColor("#fd7200")}, null, Shader.TileMode.CLAMP);
        shapePaint.setShader(shader);
    }

    /**
     * option should be "A", "B", "C" or "D". With any other value the switch at the end assigns
     * nothing, and the bars keep whatever values they last animated to while the labels still
     * appear.
     */
    public void startAudiencePullAnimation(final String option, final Button button) {
        playSound();
        showAnswer = false;
        // A poll on the same view starts again from the first cycle, with only this call's
        // listeners.
        stop = false;
        count = 0;
        for (ValueAnimator animator : new ValueAnimator[]{valueAnimatorA, valueAnimatorB, valueAnimatorC, valueAnimatorD,
                valueAnimatorArev, valueAnimatorBrev, valueAnimatorCrev, valueAnimatorDrev}) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
        // The button stays disabled until D's end listener sets the final split, which keeps it
        // from starting a second poll on this view mid-run.
        button.setEnabled(false);

        // The durations differ, so the four bars drift out of step as they rise and fall; D's rise
        // is the shortest and only it drives the cycle count.
        valueAnimatorA.setDuration(500);
        valueAnimatorB.setDuration(700);
        valueAnimatorC.setDuration(600);
        valueAnimatorD.setDuration(550);


        // getAnimatedValue returns the current integer between 0 and 100, and invalidate schedules
        // onDraw with the new height.
        valueAnimatorA.addUpdateListener(animation -> {
            if (stop) return;
            optionA = (int) valueAnimatorA.getAnimatedValue();
            invalidate();
        });

        valueAnimatorB.addUpdateListener(animation -> {
            if (stop) return;
            optionB = (int) valueAnimatorB.getAnimatedValue();
            invalidate();
        });

        valueAnimatorC.addUpdateListener(animation -> {
            if (stop) return;
            optionC = (int) valueAnimatorC.getAnimatedValue();
            invalidate();
        });

        valueAnimatorD.addUpdateListener(animation -> {
            if (stop) return;
            optionD = (int) valueAnimatorD.getAnimatedValue();
            invalidate();
        });

        // The end listeners added below still apply to this first run, because the shortest of
        // these animations ends 500 ms after start.
        valueAnimatorA.start();
        valueAnimatorB.start();
        valueAnimatorC.start();
        valueAnimatorD.start();

        valueAnimatorArev.setDuration(500);
        valueAnimatorBrev.setDuration(700);
        valueAnimatorCrev.setDuration(600);
        valueAnimatorDrev.setDuration(580);

        // The falling animators write the same fields as the rising ones, so each bar returns to 0
        // before its rising animator starts again.
        valueAnimatorArev.addUpdateListener(animation -> {
            if (stop) return;
            optionA = (int) valueAnimatorArev.getAnimatedValue();
            invalidate();
        });

        valueAnimatorBrev.addUpdateListener(animation -> {
            if (stop) return;
            optionB = (int) valueAnimatorBrev.getAnimatedValue();
            invalidate();
        });

        valueAnimatorCrev.addUpdateListener(animation -> {
            if (stop) return;
            optionC = (int) valueAnimatorCrev.getAnimatedValue();
            invalidate();
        });

        valueAnimatorDrev.addUpdateListener(animation -> {
            if (stop) return;
            optionD = (int) valueAnimatorDrev.getAnimatedValue();
            invalidate();
        });

        valueAnimatorA.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                valueAnimatorArev.setStartDelay(0);
                if (!showAnswer) {
                    // A's end starts Arev, and Arev's end starts A again, so the pair alternates
                    // until showAnswer becomes true; B and C loop the same way with their own
                    // pairs.
                    valueAnimatorArev.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimatorB.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!showAnswer) valueAnimatorBrev.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimatorC.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!showAnswer) valueAnimatorCrev.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimatorD.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // count is 0 after the first rise and only goes up on each later D rise, so the
                // ninth end of D finishes the poll. With D rising in 550 ms and falling in 580 ms,
                // that takes about 9 × 550 + 8 × 580 = 9590 ms.
                if (count >= 8) {
                    // stop is set before the percentages are written, so update frames from A, B
                    // or C, which are not cancelled and may still be running, are ignored until
                    // they end.
                    stop = true;
                    showAnswer = true;

                    // max1 lies between 50 and 79. Each nextInt bound stays at least 1 because
                    // max2 ≤ 99 − max1 and max3 ≤ 99 − max1 − max2, and the four values always add
                    // up to 100. For example, max1 62 and max2 20 from nextInt(38) leave max3 5
                    // from nextInt(18) and max4 13.
                    int max1 = (int) (Math.random() * 30) + 50;
                    Log.e("Final", "run: :: max1 :: " + max1);
                    int max2 = new Random().nextInt(100 - max1);
                    Log.e("Final", "run: :: max2 :: " + max2);
                    int max3 = new Random().nextInt(100 - (max1 + max2));
                    Log.e("Final", "run: :: max3 :: " + max3);
                    int max4 = 100 - (max1 + max2 + max3);
                    Log.e("Final", "run: :: max4 :: " + max4);

                    // The chosen option always gets max1, which is at least 50 and never lower
                    // than any other share (max1 50 with max4 50 is a tie). The other three
                    // options take max2, max3 and max4 in the order listed in each case.
                    switch (option) {
                        case "A": {
                            optionA = max1;
                            optionB = max2;
                            optionC = max3;
                            optionD = max4;
                        }
                        break;

                        case "B": {
                            optionB = max1;
                            optionC = max2;
                            optionD = max3;
                            optionA = max4;
                        }
                        break;

                        case "C": {
                            optionC = max1;
                            optionD = max2;
                            optionA = max3;
                            optionB = max4;
                        }
                        break;

                        case "D": {
                            optionD = max1;
                            optionC = max2;
                            optionA = max3;
                            optionB = max4;
                        }
                        break;
                    }
                    // This final repaint is the first one with showAnswer true, so the percent
                    // labels appear along with the final heights.
                    invalidate();
                    stopSound();
                    button.setEnabled(true);
                } else {
                    // D's falling run is started before the count goes up; its end restarts D's
                    // rising run, whose end checks the count again.
                    valueAnimatorDrev.start();
                    count++;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimatorArev.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Falling ends restart the matching rising animator only while the poll is
                // unfinished, which closes each option's up-and-down loop.
                if (!showAnswer) valueAnimatorA.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimatorBrev.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!showAnswer) valueAnimatorB.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimatorCrev.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!showAnswer) valueAnimatorC.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimatorDrev.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (!showAnswer) valueAnimatorD.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void playSound() {
        // The player is created only when the sound preference is on, and it is kept in sound so
        // that stopSound can release it when the poll ends.
        boolean isSoundOn = MlmcgkPrefManager.getInstance(getContext()).getSound();
        if (isSoundOn) {
            sound = MediaPlayer.create(getContext(), R.raw.cgkfastest_finger_first);
            sound.start();
        }
    }

    private void stopSound() {
        // A player that is no longer playing is only released; stop runs only while it is still
        // playing.
        if (sound != null) {
            if (sound.isPlaying()) {
                sound.stop();
                sound.release();
                // Clearing the field after release makes a later stopSound call do nothing when no
                // new player has been created.
                sound = null;
            } else {
                sound.release();
                sound = null;
            }
        }
    }
}
