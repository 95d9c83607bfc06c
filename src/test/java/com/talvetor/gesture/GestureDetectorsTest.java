/*
 * Drives the three gesture detectors with synthetic MotionEvents and checks the numbers they
 * report. Each test's listener appends the values it reads to deltas, and assertDeltas compares
 * the whole list, so a missing or extra callback fails as surely as a wrong value. touch builds
 * events whose pointer ids equal their index, pointer packs a pointer index into the action, and
 * fingersAt places two fingers at a given screen angle.
 */
package com.talvetor.gesture;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<Float> deltas = new ArrayList<>();

    @Test
    public void moveReportsTheShiftOfTheMeanFingerWithoutJumpsWhenFingersComeAndGo() {
        // An array, so that the anonymous listener can change the count.
        final int[] begins = {0};
        MoveDetector detector = new MoveDetector(null, new MoveDetector.MoveListener() {
            @Override
            public void onMoveBegin(MoveDetector detector) {
                begins[0]++;
            }

            @Override
            public boolean onMove(MoveDetector detector) {
                deltas.add(detector.getMoveDelta().x);
                deltas.add(detector.getMoveDelta().y);
                return true;
            }
        });
        detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // The mean moves from (10,10) to (15,30), giving (5,20).
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 30));
        // The second finger's arrival only resets the mean to (65,30), with no callback.
        detector.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 15, 30, 115, 30));
        // Both fingers shift by 10 in x, giving (10,0).
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 25, 30, 125, 30));
        // Finger 0 lifting leaves the mean at the remaining finger, (125,30).
        detector.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_UP, 0), 25, 30, 125, 30));
        // (125,30) to (125,40) gives (0,10), with no jump from the lift.
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 125, 40));
        assertEquals(1, begins[0]);
        assertDeltas(5, 20, 10, 0, 0, 10);
    }

    @Test
    public void rotationReportsTheTurnCounterClockwiseTheShortWayRound() {
        RotationDetector detector = new RotationDetector(null, new RotationDetector.RotationListener() {
            @Override
            public boolean onRotate(RotationDetector detector) {
                deltas.add(detector.getRotationDelta());
                return true;
            }
        });
        detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // A single finger gives no angle, so neither of these events reports.
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 5));
        // The pair at 0 degrees only sets the stored angle.
        detector.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), fingersAt(0)));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, fingersAt(30)));
        // 30 to 170 gives 140; the next move, 170 to -170, wraps from -340 to 20.
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, fingersAt(170)));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, fingersAt(-170)));
        assertDeltas(30, 140, 20);
    }

    @Test
    public void scaleReportsTheChangeOfTheFingersDistance() {
        ScaleDetector detector = new ScaleDetector(null, new ScaleDetector.ScaleListener() {
            @Override
            public boolean onScale(ScaleDetector detector) {
                deltas.add(detector.getDelta());
                return true;
            }
        });
        detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // The pair appears at distance 100 and nothing is reported yet.
        detector.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0, 0, 100, 0));
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 150, 0));
        // A third finger leaves the first two, and so the distance of 150, unchanged.
        detector.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 2), 0, 0, 150, 0, 0, 500));
        // Finger 1 lifting makes firstTwoFingers pick fingers 0 and 2, so 500 is stored without a
        // report.
        detector.onTouchEvent(touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), 0, 0, 150, 0, 0, 500));
        // The former finger 2 is now at index 1, so 500 to 480 gives -20.
        detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 480));
        assertDeltas(50, -20);
    }

    private void assertDeltas(float... expected) {
        assertEquals(expected.length, deltas.size());
        for (int i = 0; i < expected.length; i++) {
            // The 0.01 tolerance absorbs float rounding in the trigonometry.
            assertEquals(expected[i], deltas.get(i), 0.01f);
        }
    }

    /** The first finger at the origin, the second 100 pixels away at the given angle on the screen. */
    private static float[] fingersAt(double degrees) {
        double radians = Math.toRadians(degrees);
        // y is negated because screen y grows downwards, so a positive angle turns
        // counter-clockwise on screen, as RotationDetector measures it.
        return new float[]{0, 0, (float) (100 * Math.cos(radians)), (float) (-100 * Math.sin(radians))};
    }

    private static int pointer(int action, int index) {
        // Puts the index into the action's pointer-index bits, where getActionIndex reads it for
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        return action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
