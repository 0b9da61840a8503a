/*
 * Handles replies for BindThirdActivity. Every message ends the SMS send state and dismisses
 * dialog 1 before dispatch. Code -57352 passes the reply text to verifySmsError, -57344 calls
 * completeSuccess, and any other code goes to BaseMessageHandler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;

import com.baidu.android.pay.util.GlobalUtil;

@SuppressLint("HandlerLeak")
final class BindThirdResultHandler extends BaseMessageHandler {
    final BindThirdActivity mActivity;

    BindThirdResultHandler(BindThirdActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public final void handleMessage(Message msg) {

        String content = "";
        if (null != msg.obj && msg.obj instanceof String) {
            content = (String) msg.obj;
        }
        mActivity.endSmsSend();
        GlobalUtil.safeDismissDialog(mActivity, 1);
        switch (msg.what) {
            default:
                super.handleMessage(msg);
                break;
            case -57352:
                mActivity.verifySmsError(content);
                break;
            case -57344:
                mActivity.completeSuccess();
                break;
        }
    }
}
