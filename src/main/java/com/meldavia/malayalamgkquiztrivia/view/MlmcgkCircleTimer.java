/*
 * Draws a countdown as a background image with a ring of dots around it and the elapsed seconds in
 * the middle. It counts on the main thread with a Runnable that reposts itself every second.
 * startTimer begins that chain, which lowers currentTime, beeps, redraws and reposts until zero,
 * then calls the listener's onTimeEnd. pauseTimer and resumeTimer only flip a flag the chain
 * checks each second. reset and setMaxCount set destroyHandler so the next tick ends the chain,
 * and startTimer must then be called again.
 */
package com.meldavia.malayalamgkquiztrivia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meldavia.malayalamgkquiztrivia.R;

@SuppressLint("Recycle")
public class MlmcgkCircleTimer extends View {
    private static final String TAG = "Circle Timer";
    private Paint mainCirclePaintStrock;
    private Paint mainCirclePaint;
    /**
     * Set by startTimer and told when the countdown reaches zero; it may stay null.
     */
    private MlmcgkTimeShapeListner timeShapeListner;
    private Paint circlePaint;
    /**
     * Checked on every tick: while it is true, the chain reposts itself each second without
     * counting.
     */
    private boolean isPause = false;
    private boolean sound = true;
    /**
     * When true, the next tick returns without reposting, which ends the countdown chain.
     */
    private boolean destroyHandler = false;
    private Bitmap circleGrayBitmap;
    private Bitmap circleGoldBitmap;
    private Bitmap timerBitmap;
    private int maxCount = 30;
    /**
     * Seconds left, starting at maxCount; each tick takes one off until 0, so maxCount -
     * currentTime is the elapsed count shown.
     */
    private int currentTime = 30;

    /**
     * Lets resizeBitmap scale the dot images only on the first draw; later changes to size or
     * maxCount do not rescale them.
     */
    private boolean isBitmapResize = false;
    private Handler handler;
    private Runnable runnable;

    public MlmcgkCircleTimer(Context context) {
        super(context);
        init();

    }

    public MlmcgkCircleTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MlmcgkCircleTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MlmcgkCircleTimer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mainCirclePaint = new Paint();
        mainCirclePaint.setColor(Color.BLACK);
        mainCirclePaint.setStyle(Paint.Style.FILL);

        mainCirclePaintStrock = new Paint();
        mainCirclePaintStrock.setColor(Color.YELLOW);
        mainCirclePaintStrock.setStyle(Paint.Style.STROKE);
        mainCirclePaintStrock.setStrokeWidth(5);

        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);

        circleGrayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cgktimeing_circle_gray);
        circleGoldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cgktimeing_circle_golden);
        timerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cgktimer_button);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        float r = (float) getHeight() / 2;
        float cx = (float) getWidth() / 2;
        float cy = (float) getHeight() / 2;
        // Dots sit on a ring five sixths of the half-height across; a 400 px tall view gives r 200
        // and a ring radius of about 166.7.
        float curCycel = r - (r / 6);
        float radian;
        float posX;
        float posY;

        // The background is scaled to a width-by-width square whenever its width differs from the
        // view's; onMeasure makes the view square, so it fills the view, and once the sizes match
        // it is reused.
        if (timerBitmap.getWidth() > getWidth() || timerBitmap.getWidth() < getWidth()) {
            timerBitmap = Bitmap.createScaledBitmap(timerBitmap, getWidth(), getWidth(), true);
        }
        canvas.drawBitmap(timerBitmap, 0, 0, new Paint());

        int maxAngle = 360;

        //draw elapsed seconds
        resizeBitmap();
        // Shows elapsed seconds, not remaining ones: maxCount 30 with currentTime 25 prints 5.
        drawText(canvas, getWidth() / 8f, String.valueOf(maxCount - currentTime));

        //draw circle
        if (maxCount > 0) {
            // The integer step is 360 / maxCount degrees; with 30 it is 12, so i runs 0, 12, ...,
            // 360 and the first and last dots share the top spot.
            for (int i = 0; i <= maxAngle; i = i + maxAngle / maxCount) {
                radian = (float) Math.toRadians(i);
                // Sine for x and minus cosine for y put 0 degrees at the top and go clockwise.
                posX = (float) (cx + curCycel * Math.sin(radian));
                posY = (float) (cy - curCycel * Math.cos(radian));

                // A dot is gold when its angle is within step times elapsed seconds: 30 seconds
                // with 5 elapsed gives 60, so the six dots from 0 to 60 degrees are gold.
                if (i <= (maxAngle / maxCount) * (maxCount - currentTime)) {
                    // The offsets use the gray bitmap's width for both colours. Both are scaled to
                    // the same size in resizeBitmap, so the dot stays centred.
                    canvas.drawBitmap(circleGoldBitmap, posX - circleGrayBitmap.getWidth() / 2f, posY - circleGrayBitmap.getWidth() / 2f, new Paint());
                } else if (currentTime == 0) {
                    // At zero every dot is gold, which matters when the step leaves a remainder:
                    // maxCount 100 gives step 3 and a top threshold of 300, but the loop runs to
                    // 360, so the last 20 dots only turn gold here.
                    canvas.drawBitmap(circleGoldBitmap, posX - circleGrayBitmap.getWidth() / 2f, posY - circleGrayBitmap.getWidth() / 2f, new Paint());
                } else {
                    canvas.drawBitmap(circleGrayBitmap, posX - circleGrayBitmap.getWidth() / 2f, posY - circleGrayBitmap.getWidth() / 2f, new Paint());
                }

            }
        }
        super.onDraw(canvas);
    }

    /**
     * Sizes both dot images from the horizontal gap between the top dot and the dot one step to
     * its left, which is the ring radius times sin(step). With a 400 px height and maxCount 30,
     * 166.7 × sin 12° ≈ 34.7; divided by 4 that truncates to 8 px. Any other count divides by 2.
     */
    private void resizeBitmap() {

        if (isBitmapResize) {
            return;
        }
        int maxAngle = 360;
        float r = (float) getHeight() / 2;
        float cx = (float) getWidth() / 2;
        float radian;
        float startX;
        float startX1;
        float curCycel = r - (r / 6);

        Log.e(TAG, "resizeBitmap: calculate when maxCount is 30");
        radian = 0;
        startX = (float) (cx + curCycel * Math.sin(radian));

        radian = (float) Math.toRadians(360f - (float) maxAngle / maxCount);
        startX1 = (float) (cx + curCycel * Math.sin(radian));

        Log.e(TAG, "resizeBitmap: startX :: " + startX);
        Log.e(TAG, "resizeBitmap: startX2 :: " + startX1);
        float diff = 2;

        if (maxCount == 30) {
            diff = 4;
        }

        int newDiv = (int) ((startX - startX1) / diff);
        Log.e(TAG, "resizeBitmap: diffrent :: " + newDiv);
        circleGrayBitmap = Bitmap.createScaledBitmap(circleGrayBitmap, newDiv, newDiv, true);
        circleGoldBitmap = Bitmap.createScaledBitmap(circleGoldBitmap, newDiv, newDiv, true);

        isBitmapResize = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are measured from the height spec, so the view is square and the
        // width-based centre in onDraw matches the height-based radius.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    /**
     * Pauses and ends any running chain as reset does, but with a new total; the redraw shows zero
     * elapsed.
     */
    public void setMaxCount(int count) {
        maxCount = count;
        currentTime = maxCount;
        isPause = true;
        destroyHandler = true;
        invalidate();
    }

    public void startTimer(MlmcgkTimeShapeListner timeShapeListner) {
        Log.e(TAG, "reset: gk12start timer -----");
        isPause = false;
        destroyHandler = false;
        this.timeShapeListner = timeShapeListner;
        // A tick still pending from an earlier start is dropped, so only one chain counts down.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        // Each tick runs on the main looper one second after the last; while paused it only
        // reposts, so counting continues within a second of resumeTimer.
        runnable = () -> {
            if (destroyHandler) {
                return;
            }
            if (!isPause) {
                if (currentTime >= 1) {
                    currentTime--;
                    Log.e(TAG, "run: currentTimer :: " + (maxCount - currentTime));
                    playSound();
                    invalidate();
                    handler.postDelayed(runnable, 1000);
                } else {
                    invalidate();
                    Log.e(TAG, "run: currentTimer :: " + (maxCount - currentTime));
                    Log.e(TAG, "run: onTimeEnd");
                    if (this.timeShapeListner != null) {
                        this.timeShapeListner.onTimeEnd();
                    }
                }

            } else {
                handler.postDelayed(runnable, 1000);
            }
        };
        // The pending tick was removed through the old instance first, because removeCallbacks
        // only drops posts made through that same handler.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Unlike pauseTimer this also ends the chain, so resumeTimer alone will not restart counting;
     * startTimer is needed.
     */
    public void reset() {
        Log.e(TAG, "reset: reset timer -----");
        isPause = true;
        currentTime = maxCount;
        destroyHandler = true;
        invalidate();
    }

    public void pauseTimer() {
        isPause = true;
    }

    public void resumeTimer() {
        isPause = false;
    }

    public boolean isPaused() {
        return isPause;
    }

    /**
     * Centres the text on (width/2, width/2): it shifts left by half its measured width and lowers
     * the baseline by half of ascent plus descent, since ascent is negative. The size is 20 scaled
     * by display density.
     */
    private void drawText(Canvas canvas, float drawOnPos, String text) {
        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        float scale = getResources().getDisplayMetrics().density;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(scale * 20);

        float cx = (float) getWidth() / 2;
        float cy = (float) getWidth() / 2;
        float posX = cx - textPaint.measureText(text) / 2;
        float posY = cy - ((textPaint.descent() + textPaint.ascent()) / 2);

        canvas.drawText(text, posX, posY, textPaint);
    }

    /**
     * Each beep gets its own MediaPlayer, which is released in its completion listener.
     */
    private void playSound() {
        if (sound) {
            MediaPlayer beepSound = MediaPlayer.create(getContext(), R.raw.cgkbeep);
            beepSound.setOnCompletionListener(mp -> {
                beepSound.stop();
                beepSound.release();
            });
            beepSound.start();
        }
    }

    public void setSoundOff() {
        Log.e(TAG, "setSoundOff: ");
        sound = false;
    }

    public void setSoundOn() {
        Log.e(TAG, "setSoundOn: ");
        sound = true;
    }

    /**
     * True once the countdown has reached zero; reset and setMaxCount make it false again.
     */
    public boolean isFinished() {
        return currentTime < 1;
    }
}
