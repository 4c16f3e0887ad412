package com.zenrinex.fluidwallpaper.viewholders;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * An image view whose touches go to gestureDetector, so its owner can tell single taps from
 * double taps by setting the detector's OnDoubleTapListener.
 */
public class DoubleTapImageView extends AppCompatImageView {

    /**
     * Receives every touch event of this view. Owners replace its double-tap listener.
     */
    public GestureDetector gestureDetector;

    public DoubleTapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the rest of the gesture come to this view.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
