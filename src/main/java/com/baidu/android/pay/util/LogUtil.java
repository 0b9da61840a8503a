/*
 * Writes error and debug lines to the Android log, all under the one tag ebpay.
 */
package com.baidu.android.pay.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "ebpay";

    public static void errord(String msg) {
        Log.e(TAG, msg);
    }

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }
}
