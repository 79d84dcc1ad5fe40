/*
 * Draws a 270-degree grey track with a blue arc over it and two lines of centred text: the amount
 * and a fixed hint. The field percent ties them together: anim() moves it from 0 to 1 and each
 * frame redraws, so the arc length and the counted-up amount follow the same value. Until anim()
 * runs, percent is 1, showing the full arc and the exact value. The animator is cancelled on
 * restart and on detach.
 */
package com.dalritor.policy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A ring with an amount in its middle and Constant.DEFAULT_VALUE_TEXT under it. anim() sweeps the
 * ring and counts the amount up from 0 to the value given to setValues.
 */
public class CircleProgress extends View {

    /**
     * Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at 45,
     * leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;

    private static final float SWEEP_ANGLE = 270f;

    private Paint ringPaint;

    private Paint progressPaint;

    private Paint valuePaint;

    private Paint hintPaint;

    private RectF ringRect = new RectF();

    private long animDuration = 1000;

    private Interpolator interpolator;

    /**
     * The value as given, e.g. "10000" or "0.0". It is drawn as is once the animation ends.
     */
    private String values = "0";

    /**
     * 0..1: how far the ring and the count have got.
     */
    private float percent = 1f;

    private ValueAnimator animator;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));

        // Copies the ring's stroke settings, so both arcs share width and round caps.
        progressPaint = new Paint(ringPaint);
        progressPaint.setColor(Color.parseColor("#0090FF"));

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        valuePaint.setColor(Color.parseColor("#333333"));

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        // The hint size in scaled pixels follows the user's font setting. The value's text size is
        // set on each draw from the view size.
        hintPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        hintPaint.setColor(Color.parseColor("#999999"));
    }

    public void setAnimDuration(int animDuration) {
        // Used by the next anim() call; a running animation keeps its old duration.
        this.animDuration = animDuration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setValues(String values) {
        this.values = values;
        invalidate();
    }

    /**
     * Runs the sweep and the count-up once, over the set duration.
     */
    public void anim() {
        if (animator != null) {
            // Cancelling first stops an earlier run from still writing percent alongside the new
            // one.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * The text for the current point of the count-up: the value times percent, with as many
     * decimals as the given value has. A value that isn't a number is drawn as is.
     */
    private String currentText() {
        if (percent >= 1f) {
            return values;
        }
        try {
            // Examples at percent 0.5: "10000" gives "5000" and "10000.50" gives "5000.25".
            // Rounding down keeps the count under the target until the end frame, which draws the
            // value as given. A negative scale, as in "1E+3", is treated as 0 so toPlainString
            // prints plain digits.
            BigDecimal target = new BigDecimal(values.trim());
            int scale = Math.max(target.scale(), 0);
            return target.multiply(new BigDecimal(percent)).setScale(scale, RoundingMode.DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return values;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops frame updates for a view that is no longer shown.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        // Half the stroke is inset on each side so the thick arc stays inside the square. Example:
        // a 200 × 200 view with a 16 px stroke gives a rect from 8 to 192.
        float half = ringPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + (width - size) / 2 + half;
        float top = getPaddingTop() + (height - size) / 2 + half;
        ringRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(ringRect, START_ANGLE, SWEEP_ANGLE, false, ringPaint);
        canvas.drawArc(ringRect, START_ANGLE, SWEEP_ANGLE * percent, false, progressPaint);

        float centerX = ringRect.centerX();
        float centerY = ringRect.centerY();
        // Text size is a sixth of the square, about 33 px for 200. The y position is the baseline,
        // so the amount sits just above centre and the hint 1.8 times its own text size below.
        valuePaint.setTextSize(size / 6);
        canvas.drawText(currentText(), centerX, centerY, valuePaint);
        String hint = Constant.DEFAULT_VALUE_TEXT;
        if (hint != null && hint.length() > 0) {
            canvas.drawText(hint, centerX, centerY + hintPaint.getTextSize() * 1.8f, hintPaint);
        }
    }
}
