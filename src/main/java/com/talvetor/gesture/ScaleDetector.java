/*
 * Measures the distance between the first two fingers still down and passes its change on each
 * ACTION_MOVE to a listener. The previous event's distance is kept, and it is NaN with fewer than
 * two fingers. A change is therefore reported only between events that both had a pair.
 * RotationDetector also uses firstTwoFingers.
 */
package com.talvetor.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how the distance between the first two fingers changes.
 */
public class ScaleDetector {

    public static class ScaleListener {
        public boolean onScale(ScaleDetector detector) {
            return false;
        }
    }

    private final ScaleListener listener;
    private float distance = Float.NaN;
    private float delta;

    public ScaleDetector(Context context, ScaleListener listener) {
        this.listener = listener;
    }

    /**
     * The change of the distance since the previous event, in pixels.
     */
    public float getDelta() {
        return delta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        float[] fingers = firstTwoFingers(event);
        float now = fingers == null ? Float.NaN
                : (float) Math.hypot(fingers[2] - fingers[0], fingers[3] - fingers[1]);
        boolean handled = false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(distance) && !Float.isNaN(now)) {
            delta = now - distance;
            handled = listener.onScale(this);
        }
        distance = now;
        return handled;
    }

    /**
     * x0, y0, x1, y1 of the first two fingers that stay down after this event, or null when fewer
     * than two do.
     */
    static float[] firstTwoFingers(MotionEvent event) {
        int action = event.getActionMasked();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        // The lifting finger is skipped: index 0 going up gives the pair 1 and 2, index 1 going up
        // gives 0 and 2, and otherwise the pair is 0 and 1.
        int first = skip == 0 ? 1 : 0;
        int second = skip == 0 || skip == 1 ? 2 : 1;
        // A cancel gives null, so the stored value becomes NaN and the first move afterwards
        // reports nothing.
        if (action == MotionEvent.ACTION_CANCEL || second >= event.getPointerCount()) {
            return null;
        }
        return new float[]{event.getX(first), event.getY(first), event.getX(second), event.getY(second)};
    }
}
