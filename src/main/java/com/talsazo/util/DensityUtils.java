/*
 * Converts dp to pixels by screen density, rounding half up: 3dp at density 1.5 gives 4.5 + 0.5 =
 * 5px.
 */
package com.talsazo.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp转px
     */
    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
