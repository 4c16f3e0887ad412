package com.zenrinex.fluidwallpaper.download_library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress circle: a faint ring with an arc growing clockwise from the top and the
 * percent in the middle. completed() shows a full ring with a check mark. Only drawing, no
 * animation: each change redraws the view at once.
 */
public class AnimatedCircleLoadingView extends View {

    private static final int COLOR_RING = 0x55FFFFFF;
    private static final int COLOR_PROGRESS = Color.WHITE;
    private static final int COLOR_DONE = 0xFF4CAF50;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path checkPath = new Path();

    /**
     * 0 to 100.
     */
    private int percent;
    private boolean completed;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(COLOR_RING);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint.setColor(COLOR_PROGRESS);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Starts showing a download at 0%.
     */
    public void startDeterminate() {
        completed = false;
        percent = 0;
        invalidate();
    }

    /**
     * Shows the given progress, 0 to 100.
     */
    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    /**
     * Shows the finished state: a full ring and a check mark.
     */
    public void completed() {
        completed = true;
        percent = 100;
        invalidate();
    }

    /**
     * Goes back to the start: an empty ring at 0%.
     */
    public void resetLoading() {
        completed = false;
        percent = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float size = Math.max(0f, Math.min(width, height));
        float stroke = size / 12f;
        float radius = (size - stroke) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(radius * 0.6f);

        // A check mark inside the ring, its short stroke on the left.
        checkPath.reset();
        checkPath.moveTo(cx - radius * 0.45f, cy);
        checkPath.lineTo(cx - radius * 0.12f, cy + radius * 0.33f);
        checkPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (oval.isEmpty()) {
            return;
        }

        if (completed) {
            arcPaint.setColor(COLOR_DONE);
            canvas.drawOval(oval, arcPaint);
            canvas.drawPath(checkPath, arcPaint);
            return;
        }

        canvas.drawOval(oval, ringPaint);
        arcPaint.setColor(COLOR_PROGRESS);
        // -90 degrees is the top of the circle; the arc grows clockwise.
        canvas.drawArc(oval, -90f, 360f * percent / 100f, false, arcPaint);

        // Baseline placed so the text's middle sits on the centre of the circle.
        float textY = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(percent + "%", oval.centerX(), textY, textPaint);
    }
}
