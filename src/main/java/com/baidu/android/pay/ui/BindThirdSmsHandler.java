/*
 * Handles SMS replies for BindThirdActivity in the same way as BindThirdResultHandler, except that
 * code -57344 calls onSmsVerified instead of completeSuccess. Dialog 1 is dismissed and SMS
 * sending is ended before the switch. Code -57352 reports the reply text through verifySmsError,
 * and other codes go to BaseMessageHandler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;

import com.baidu.android.pay.util.GlobalUtil;

@SuppressLint("HandlerLeak")
final class BindThirdSmsHandler extends BaseMessageHandler {
    final BindThirdActivity mActivity;

    BindThirdSmsHandler(BindThirdActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public final void handleMessage(Message msg) {

        GlobalUtil.safeDismissDialog(mActivity, 1);
        mActivity.endSmsSend();
        String content = "";
        if (null != msg.obj && msg.obj instanceof String) {
            content = (String) msg.obj;
        }
        switch (msg.what) {
            case -57352:
                mActivity.verifySmsError(content);
                break;
            case -57344:
                mActivity.onSmsVerified();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

}
