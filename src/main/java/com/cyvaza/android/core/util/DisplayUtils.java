/*
 * Static helpers that convert dp to pixels with the display density, and read the screen size in
 * pixels from an activity's default display.
 */
package com.cyvaza.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸与像素换算 */
public abstract class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 1 dp at density 1.5
        // gives 1.5 + 0.5 = 2.0, so 2 px, where plain truncation would give 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度，单位像素 */
    public static int getWidthPx(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    /** 屏幕高度，单位像素 */
    public static int getHeightPx(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object that is passed in, so a new instance is made on every call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
