/*
 * Logs page and event statistics as debug lines, and reads the name of the active network.
 */
package com.baidu.android.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the statistics service, which is not part of this library: events go to LogUtil.
 */
public final class PayStatisticsUtil {
    /**
     * onResume and onPause log the page name exactly as given.
     */
    public static void onResume(Context context, String page) {
        LogUtil.logd("stat resume " + page);
    }

    public static void onPause(Context context, String page) {
        LogUtil.logd("stat pause " + page);
    }

    public static void onEvent(Context context, String event, String label) {
        LogUtil.logd("stat event " + event + " " + label);
    }

    /**
     * The start and end of a timed event are logged separately, so the pair brackets the time in
     * the log.
     */
    public static void onEventStart(Context context, String event, String label) {
        LogUtil.logd("stat start " + event + " " + label);
    }

    public static void onEventEnd(Context context, String event, String label) {
        LogUtil.logd("stat end " + event + " " + label);
    }

    // The active network's type name, "" without one
    public static String getNetName(Context context) {
        // getActiveNetworkInfo is null when there is no network, hence the empty string; otherwise
        // it gives a name such as WIFI or MOBILE.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
