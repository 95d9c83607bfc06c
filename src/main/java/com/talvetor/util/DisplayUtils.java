/*
 * A static helper over the resources' DisplayMetrics whose result does not change with
 * orientation, because it takes the smaller of width and height.
 */
package com.talvetor.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Returns the shorter side of the display in pixels.
     */
    public static int getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
