/*
 * Reads the real display metrics on each call and converts pixels to dp by dividing by the
 * density.
 */
package com.torteren.each.one.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Full screen sizes (status and navigation bars included) in px and dp.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics counts the status and navigation bars, unlike getMetrics.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = metrics(context);
        // For example 1080 px at density 3.0 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return metrics(context).heightPixels;
    }

    /** The given height in px as dp, the unit express ads are sized in. */
    public static float getExpressHeight(Context context, int heightPx) {
        // Same division: 450 px at density 3.0 gives 150 dp.
        return heightPx / metrics(context).density;
    }
}
