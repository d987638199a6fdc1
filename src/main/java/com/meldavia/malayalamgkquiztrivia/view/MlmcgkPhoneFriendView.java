/*
 * Shows a call icon sweeping left to right across a white bar four times, then turns the bar
 * orange, hides the icon and reports the end to a click listener. start drives drawPoint from 0 to
 * 100 percent with a ValueAnimator, and onDraw maps that percentage onto the bar. The connected
 * flag is set once and never cleared, so later draws leave the icon out.
 */
package com.meldavia.malayalamgkquiztrivia.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meldavia.malayalamgkquiztrivia.R;

public class MlmcgkPhoneFriendView extends View {
    private static final String TAG = "PhonoFriend";

    private Paint roundPain;
    /**
     * Sweep progress in percent, from 0 to 100; the animator writes it and onDraw reads it.
     */
    private volatile float drawPoint = 100;
    private boolean connected = false;
    private Bitmap call;

    public MlmcgkPhoneFriendView(Context context) {
        super(context);
        init();
    }

    public MlmcgkPhoneFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MlmcgkPhoneFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MlmcgkPhoneFriendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        roundPain = new Paint();
        roundPain.setColor(Color.WHITE);
        roundPain.setStyle(Paint.Style.FILL);
        call = BitmapFactory.decodeResource(getResources(), R.drawable.cgkphone_button);
        // The density is cast to int before multiplying, so a density of 2.75 gives 2 × 20 = 40
        // px.
        call = Bitmap.createScaledBitmap(call, (int) getResources().getDisplayMetrics().density * 20, (int) getResources().getDisplayMetrics().density * 20, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
        int width = getWidth() / 20;
        int height = h / 8;

        // The bar is inset by a twentieth of the width on each side, is an eighth of the height
        // tall and is centred vertically.
        RectF rectF = new RectF(width, h / 2 - height / 2, w - width, h / 2 + height / 2);
        // With width 400 the bar spans 20 to 380; at drawPoint 50, position is 190 and the icon's
        // left edge lands at 170.
        float position = rectF.right * drawPoint / 100;
        canvas.drawRect(rectF, roundPain);
        if (!connected)
            canvas.drawBitmap(call, position - rectF.left, rectF.top + (rectF.bottom - rectF.top) / 2 - call.getHeight() / 2, new Paint());
        super.onDraw(canvas);
    }

    public void start(OnClickListener onClickListener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
        valueAnimator.setDuration(1000);
        // Three repeats give four one-second sweeps, so the end callback fires after about four
        // seconds.
        valueAnimator.setRepeatCount(3);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawPoint = (float) valueAnimator.getAnimatedValue();
                Log.e(TAG, "onAnimationUpdate: drawPoint :: " + drawPoint);
                invalidate();
            }
        });
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e(TAG, "onAnimationEnd:");

                connected = true;
                roundPain.setColor(Color.parseColor("#ffad08"));
                invalidate();
                // Passes this view to the listener as the clicked view, after the bar has switched
                // colour.
                onClickListener.onClick(MlmcgkPhoneFriendView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

}
