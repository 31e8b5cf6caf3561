/*
 * Converts dp to pixels through AppContext's display metrics, truncating, so AppContext.init must
 * run first.
 */
package com.ixdevo.utils;

import android.util.TypedValue;

public class DisplayUtils {

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.get().getResources().getDisplayMetrics());
    }

}
