/*
 * A view that fades a splash bitmap in over a solid background and then calls a finish callback.
 * The first onDraw starts a worker thread running run(), which steps splashPaint's alpha once per
 * frame. After each step it posts to the inval Handler so invalidate runs on the handler's thread.
 * After 30 frames it posts to the finish Handler. splashPaint is shared: the worker writes its
 * alpha and onDraw reads it.
 */
package sushi.ndroidz.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import sushi.ndroidz.com.R;

public class SplashView extends View implements Runnable {

    public interface OnSplashFinish {
        public void onFinish();
    }

    private Bitmap splash;
    private Paint splashPaint;
    private int index;
    private int bgColor = Color.BLACK;
    private OnSplashFinish onSplashFinish;
    /**
     * Both handlers use the Looper of the thread that constructs the view, so the worker thread
     * never touches the view directly.
     */
    Handler inval = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }

    };

    Handler finish = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            onSplashFinish.onFinish();
        }

    };

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.SplashView);

        // Attribute index 0 must be a BitmapDrawable, and index 1 is the background color, black
        // if absent.
        splash = ((BitmapDrawable) a.getDrawable(0))
                .getBitmap();
        bgColor = a.getColor(1, Color.BLACK);
        a.recycle();
        splashPaint = new Paint();
        // Starts fully transparent, so early frames show only the background.
        splashPaint.setAlpha(0);
    }

    /**
     * Only ever set to true, so each view instance runs its animation once.
     */
    private boolean running;

    @Override
    protected void onDraw(Canvas canvas) {

        // running is set before the worker thread starts, so later repaints launch no more threads.
        if (!running) {
            running = true;
            new Thread(this).start();
        }
        canvas.drawColor(bgColor);
        if (splash != null) {
            // A bitmap larger than the canvas gets a negative offset and is cropped evenly on both
            // sides.
            canvas.drawBitmap(splash,
                    (canvas.getWidth() - splash.getWidth()) / 2,
                    (canvas.getHeight() - splash.getHeight()) / 2, splashPaint);
        }
    }

    @Override
    public void run() {
        // 30 frames at about 66 ms each take roughly 2 seconds; after frame 20 the alpha is left
        // unchanged.
        while (index < 30) {
            // fade in from frame 5 to 15, then hold full opacity until frame 20
            if (index >= 5) {
                if (index < 15) {
                    // Index 5 gives 0 and index 14 gives 225, in steps of 25, before 255 at index
                    // 15.
                    splashPaint.setAlpha((index - 5) * 25);
                } else if (index < 20) {
                    splashPaint.setAlpha(255);
                }

            }
            inval.sendEmptyMessage(0);
            try {
                Thread.sleep(66);
            } catch (InterruptedException e) {
            }
            index++;

        }
        // Reset to transparent before the finish message is posted.
        splashPaint.setAlpha(0);
        finish.sendEmptyMessage(0);
    }

    /**
     * The callback is invoked from the finish handler once run() ends.
     */
    public void setOnSplashFinish(OnSplashFinish onSplashFinish) {
        this.onSplashFinish = onSplashFinish;
    }
}
