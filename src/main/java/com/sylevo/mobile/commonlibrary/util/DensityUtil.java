/*
 * Converts dp to pixels with the display density, adding 0.5 before truncating so non-negative
 * results round to nearest: 10 dp at density 2.75 gives 28.
 */
package com.sylevo.mobile.commonlibrary.util;

import android.content.Context;

/**
 * desc  :尺寸换算
 */
public class DensityUtil {
    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
