/*
 * Gives the sign-in set-up an entry point; onCreate only writes a debug log line.
 */
package com.baidu.android.pay.util;

/**
 * Stand-in for the sign-in SDK's set-up, which is not part of this library: it only logs. Sign-in
 * itself runs through LoginActivity.
 */
public final class PassUtil {
    public static void onCreate() {
        LogUtil.logd("PassUtil.onCreate");
    }
}
