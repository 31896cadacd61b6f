/*
 * Converts dp to pixels, rounding to nearest: 11 dp at density 1.5 gives 16.5 + 0.5, truncated to
 * 17.
 */
package com.gallavik.utils;

import com.gallavik.Xlab;

public class SizeUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Xlab.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
