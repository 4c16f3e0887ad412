// Small replacement for the spotlight library's Spotlight, used because that library is not served here.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays a dimmed overlay over the activity's window with a clear circle around each target in turn,
 * and its title and description beside it. A tap on the overlay moves to the next target; after
 * the last one the overlay is removed.
 */
public class Spotlight {

    private final Activity activity;
    private long duration = 1000L;
    private TimeInterpolator interpolator;
    private SimpleTarget[] targets = new SimpleTarget[0];
    private OnSpotlightStartedListener startedListener;
    private OnSpotlightEndedListener endedListener;
    private int current;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    /**
     * Length of the overlay's fade-in, in milliseconds.
     */
    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Interpolator of the overlay's fade-in.
     */
    public Spotlight setAnimation(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setOnSpotlightStartedListener(OnSpotlightStartedListener listener) {
        this.startedListener = listener;
        return this;
    }

    public Spotlight setOnSpotlightEndedListener(OnSpotlightEndedListener listener) {
        this.endedListener = listener;
        return this;
    }

    /**
     * Shows the overlay on the first target and reports it started. Nothing happens without
     * targets.
     */
    public void start() {
        if (targets.length == 0) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final OverlayView overlay = new OverlayView(activity, targets[0]);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current++;
                if (current < targets.length) {
                    overlay.setTarget(targets[current]);
                    return;
                }
                decor.removeView(overlay);
                if (endedListener != null) {
                    endedListener.onEnded();
                }
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start();
        if (startedListener != null) {
            startedListener.onStarted();
        }
    }

    /**
     * Draws the dimmed background with a hole at the target, and the target's texts below the
     * hole (above it when there is no room below).
     */
    static class OverlayView extends View {

        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final float margin;
        private SimpleTarget target;

        OverlayView(Context context, SimpleTarget target) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            margin = 16 * density;
            dimPaint.setColor(Color.argb(204, 0, 0, 0));
            titlePaint.setColor(Color.WHITE);
            titlePaint.setTextSize(24 * density);
            titlePaint.setFakeBoldText(true);
            descriptionPaint.setColor(Color.WHITE);
            descriptionPaint.setTextSize(16 * density);
            this.target = target;
        }

        void setTarget(SimpleTarget target) {
            this.target = target;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addCircle(target.x, target.y, target.radius, Path.Direction.CW);
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, dimPaint);

            float textHeight = titlePaint.getTextSize() + margin / 2 + descriptionPaint.getTextSize();
            float top = target.y + target.radius + margin;
            if (top + textHeight > getHeight()) {
                top = target.y - target.radius - margin - textHeight;
            }
            top = Math.max(margin, Math.min(top, getHeight() - margin - textHeight));
            float titleBaseline = top + titlePaint.getTextSize();
            float descriptionBaseline = titleBaseline + margin / 2 + descriptionPaint.getTextSize();
            canvas.drawText(target.title.toString(), margin, titleBaseline, titlePaint);
            canvas.drawText(target.description.toString(), margin, descriptionBaseline, descriptionPaint);
        }
    }
}
