package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * The payment's answer: paid reports to the merchant and closes; a wrong password shows the error
 * tip; the answer that needs customer service asks with dialog 17; any other error is a toast.
 */
@SuppressLint("HandlerLeak")
final class PayCallback extends BaseMessageHandler {
    final PwdPayActivity mActivity;

    PayCallback(PwdPayActivity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Dialog 1 closes first, whatever the answer.
     */
    public final void handleMessage(Message msg) {
        GlobalUtil.safeDismissDialog(mActivity, 1);
        if (msg.what == -57344) {
            mActivity.callBackClientSuccess();
        } else if (msg.what == -57345 && msg.arg2 == 15802) {
            PwdPayActivity.showErrorTip(mActivity, (String) msg.obj);
        } else if (msg.what == -57345 && msg.arg2 == 15804) {
            // Stored before dialog 17 opens, so the dialog has the message to show.
            mActivity.mDialogMsg = (String) msg.obj;
            GlobalUtil.safeShowDialog(mActivity, 17, "");
        } else {
            super.handleMessage(msg);
        }
    }
}
