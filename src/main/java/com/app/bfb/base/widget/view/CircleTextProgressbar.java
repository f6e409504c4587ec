/*
 * Draws a red ring over a text view. start() runs a 0 to 100 animator whose updates store the
 * value in progress and redraw the view. onDraw turns progress into an arc that runs clockwise
 * from the top, then draws the text on top of it. stop(), which also runs on detach, cancels the
 * animator and leaves the ring at its last value.
 */
package com.app.bfb.base.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with a ring around it; start() sweeps the ring from 0 to 100 percent.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private int progress;

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF4039"));
    }

    public int getProgress() {
        return progress;
    }

    /** Runs the ring from empty to full over 3 seconds. */
    public void start() {
        // Cancels any running sweep so that two animators never write progress at once.
        stop();
        animator = ValueAnimator.ofInt(0, 100).setDuration(3000);
        animator.addUpdateListener(a -> {
            progress = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the bounds by half the stroke so the ring's outer edge stays inside the view. The
        // sweep is progress percent of 360 degrees starting at -90, the top; for example, progress
        // 25 draws a 90 degree quarter ring.
        float half = paint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
        super.onDraw(canvas);
    }
}
