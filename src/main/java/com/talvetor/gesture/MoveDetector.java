/*
 * Tracks the mean position of the fingers that are down and hands each ACTION_MOVE's change of
 * that mean to a listener. onTouchEvent computes the current mean, compares it with the one kept
 * from the previous event, then stores the new one, so events must arrive in order. Fingers
 * landing or lifting only reset the stored mean, so they cause no jump.
 */
package com.talvetor.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the touch point, the mean of the fingers that are down, and reports how far it moves.
 */
public class MoveDetector {

    public static class MoveListener {
        public void onMoveBegin(MoveDetector detector) {
        }

        public boolean onMove(MoveDetector detector) {
            return false;
        }
    }

    private final MoveListener listener;
    private PointF focus;
    private PointF moveDelta = new PointF();

    public MoveDetector(Context context, MoveListener listener) {
        this.listener = listener;
    }

    /**
     * The distance the touch point moved since the previous event.
     */
    public PointF getMoveDelta() {
        return moveDelta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // a finger going up no longer counts, so the touch point starts from the others
        PointF now = focus(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
        boolean handled = false;
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onMoveBegin(this);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // This needs a previous event, since focus is null before the first one. Example:
            // after a second finger lands at (115,30) beside (15,30), the stored mean is (65,30),
            // so moving both by 10 in x gives (10,0).
            moveDelta = new PointF(now.x - focus.x, now.y - focus.y);
            handled = listener.onMove(this);
        }
        focus = now;
        return handled;
    }

    private static PointF focus(MotionEvent event, int skipIndex) {
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        return new PointF(x / count, y / count);
    }
}
