/*
 * Handler bound to the main looper, so results that RequestSender sends from its worker thread are
 * handled on the UI thread. The base class does nothing for -57344.
 */
package com.baidu.android.pay.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.pay.resource.ResourceHelper;

/**
 * Receives a wallet answer on the main thread. By default an error shows its msg as a toast, or
 * the no-network text when there was no answer.
 */
public class BaseMessageHandler extends Handler {
    private final Activity mActivity;

    public BaseMessageHandler(Activity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -57345 || msg.what == -57352) {
            // No answer leaves obj null, and a wallet error without msg carries an empty one; both
            // show the no-network text.
            String text = msg.obj instanceof String ? (String) msg.obj : "";
            Toast.makeText(mActivity, !TextUtils.isEmpty(text) ? text
                    : ResourceHelper.getString(mActivity, "ebpay_no_network"), Toast.LENGTH_SHORT).show();
        }
    }
}
