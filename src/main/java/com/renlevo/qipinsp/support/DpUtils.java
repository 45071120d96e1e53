/*
 * Converts dp to pixels by multiplying by display density and rounding: 10dp at density 1.5 gives
 * 15.
 */
package com.renlevo.qipinsp.support;

import android.content.Context;

public final class DpUtils {

    private DpUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
