/*
 * Wraps the activity's managed-dialog calls so that a failing show or dismiss is logged rather
 * than thrown.
 */
package com.baidu.android.pay.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Managed dialogs that never throw. msg is the text of the loading dialog 1.
 */
public final class GlobalUtil {
    public static void safeShowDialog(Activity activity, int id, String msg) {
        try {
            Bundle args = new Bundle();
            args.putString("msg", msg);
            // The bundle reaches the activity's onCreateDialog and onPrepareDialog, where msg can
            // be read.
            activity.showDialog(id, args);
        } catch (Exception e) {
            LogUtil.errord("showDialog " + id + ": " + e);
        }
    }

    public static void safeDismissDialog(Activity activity, int id) {
        try {
            // dismissDialog throws when that id was never shown; the exception is logged at debug
            // level.
            activity.dismissDialog(id);
        } catch (Exception e) {
            LogUtil.logd("dismissDialog " + id + ": " + e);
        }
    }
}
