/*
 * Converts dip to pixels with rounding: 3 dip at density 1.5 gives 4.5, plus 0.5, cast to 5.
 */
package com.baidu.android.pay.util;

import android.content.Context;

public final class DisplayUtil {
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
