/*
 * Counts seconds up from zero and draws them as dots along a half circle over a background image.
 * A java.util.Timer fires every second on its own thread and only posts a message. The main-thread
 * handler does the counting, beeping and redrawing. When count reaches maxCount the handler
 * pauses, cancels the timer and calls onTimeEnd. pauseTimer makes the handler ignore ticks while
 * the timer keeps firing, and onAnswareSelect stops it until startTimer runs again.
 */
package com.meldavia.malayalamgkquiztrivia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meldavia.malayalamgkquiztrivia.R;

import java.util.Timer;
import java.util.TimerTask;

public class MlmcgkTimeShapeView extends View {
    private int radius = 360;
    private TextPaint myTextPaint;
    /**
     * Seconds counted so far, from 0 up to maxCount; dots 1 to count are drawn red.
     */
    private volatile int count = 0;
    private volatile int maxCount = 30;
    private Timer timer = new Timer();
    private volatile boolean pause = false;
    private MlmcgkTimeShapeListner timeShapeListner;
    private Paint strockShape;
    private Paint backShape;
    private Paint progressShape;
    /**
     * Off by default, so there are no beeps until setSoundOn.
     */
    private boolean sound = false;
    private Handler mHandler = null;
    private String TAG = "TimeShapeView";
    private Bitmap timerBitmap;


    public MlmcgkTimeShapeView(Context context) {
        super(context);
        init();

    }

    public MlmcgkTimeShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MlmcgkTimeShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MlmcgkTimeShapeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        count = 0;
        backShape = new Paint();
        backShape.setStyle(Paint.Style.FILL);
        backShape.setColor(Color.LTGRAY);

        strockShape = new Paint();
        strockShape.setStyle(Paint.Style.STROKE);
        strockShape.setStrokeWidth(3);
        strockShape.setColor(Color.parseColor("#03A9F4"));

        progressShape = new Paint();
        progressShape.setStyle(Paint.Style.FILL);
        progressShape.setColor(Color.CYAN);

        myTextPaint = new TextPaint();
        myTextPaint.setAntiAlias(true);
        myTextPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        myTextPaint.setColor(Color.WHITE);
        myTextPaint.setFakeBoldText(true);

        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (!pause) {
                    // The first tick comes at delay 0, so count is 1 at once and reaches 30 after
                    // 29 seconds; the tick after that ends the count, about 30 seconds after
                    // start.
                    if (count == maxCount) {
                        pause = true;
                        timer.cancel();
                        timer.purge();
                        timeShapeListner.onTimeEnd();
                    } else {
                        playSound();
                        count++;
                    }
                    invalidate();
                }
            }
        };

        timerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cgktimer_button);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e(TAG, "onDraw: progress :: " + count);
        int halfwidth = getHeight() / 2;
        // Dots sit at four fifths of the half-height, and the radius field is overwritten on every
        // draw.
        radius = halfwidth - halfwidth / 5;
        float d;
        double posY;
        double posX;

        //draw background
        if (timerBitmap.getWidth() > getWidth() || timerBitmap.getWidth() < getWidth()) {
            timerBitmap = Bitmap.createScaledBitmap(timerBitmap, getWidth(), getWidth(), true);
        }
        canvas.drawBitmap(timerBitmap, 0, 0, new Paint());

        //draw circle
        for (int i = 1; i <= maxCount; i++) {
            // Angles run from 180/maxCount up to 180 degrees; since y grows downward, the dots go
            // from the right through the bottom to the middle of the left side. With 30 the first
            // dot is at 6 degrees.
            d = (180.0f * i) / maxCount;
            posX = halfwidth + radius * Math.cos(Math.toRadians(d));
            posY = halfwidth + radius * Math.sin(Math.toRadians(d));
            // Dots for the seconds already counted are red.
            if (i <= count) {
                backShape.setColor(Color.RED);
            } else {
                backShape.setColor(Color.LTGRAY);
            }
            canvas.drawCircle((float) posX, (float) posY, 20, backShape);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured square from the height spec.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }


    public void startTimer(MlmcgkTimeShapeListner timeShapeListner) {
        this.timeShapeListner = timeShapeListner;
        count = 0;
        pause = false;
        // A cancelled Timer cannot be reused, so each start cancels the old one and makes a new one.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                workerThread();
            }
        }, 0, 1000);
    }

    private void workerThread() {
        // The handler ignores the message content and treats every message as one tick.
        mHandler.obtainMessage(0, "update").sendToTarget();
    }

    /**
     * Only changes the limit and the count; a running timer keeps going and counts toward the new
     * maximum.
     */
    public void setMaxSecounds(int maxSeconds) {
        count = 0;
        this.maxCount = maxSeconds;
        invalidate();
    }

    public void pauseTimer() {
        pause = true;
    }

    public void resumeTimer() {
        pause = false;
    }

    /**
     * Stops counting: the timer is cancelled and count is back to zero, so startTimer is needed to
     * count again.
     */
    public void onAnswareSelect() {
        count = 0;
        pause = true;
        timer.cancel();
        timer.purge();
        invalidate();
    }

    /**
     * Each beep uses its own MediaPlayer, which is freed once playback completes.
     */
    private void playSound() {
        if (sound) {
            MediaPlayer beepSound = MediaPlayer.create(getContext(), R.raw.cgkbeep);
            beepSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    beepSound.stop();
                    beepSound.release();
                }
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
}
