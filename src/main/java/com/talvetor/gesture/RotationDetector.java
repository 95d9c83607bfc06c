/*
 * Measures the angle of the line from the first to the second finger and passes its change on each
 * ACTION_MOVE to a listener. The previous event's angle is kept, and it is NaN whenever fewer than
 * two fingers were down or after a cancel. A change is therefore reported only between two events
 * that both had a pair.
 */
package com.talvetor.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports how the line through the first two fingers turns.
 */
public class RotationDetector {

    public static class RotationListener {
        public boolean onRotate(RotationDetector detector) {
            return false;
        }
    }

    private final RotationListener listener;
    private float angle = Float.NaN;
    private float rotationDelta;

    public RotationDetector(Context context, RotationListener listener) {
        this.listener = listener;
    }

    /**
     * The change of the angle since the previous event, in degrees, positive counter-clockwise on
     * the screen.
     */
    public float getRotationDelta() {
        return rotationDelta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        float[] fingers = ScaleDetector.firstTwoFingers(event);
        float now = fingers == null ? Float.NaN
                // the screen's y axis points down
                : (float) Math.toDegrees(Math.atan2(fingers[1] - fingers[3], fingers[2] - fingers[0]));
        boolean handled = false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(angle) && !Float.isNaN(now)) {
            rotationDelta = now - angle;
            // the shorter way round, where the angle passes +-180
            if (rotationDelta > 180) rotationDelta -= 360;
            else if (rotationDelta < -180) rotationDelta += 360;
            handled = listener.onRotate(this);
        }
        angle = now;
        return handled;
    }
}
