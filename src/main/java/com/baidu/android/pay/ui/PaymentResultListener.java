/*
 * Turns the messages for WelcomeActivity's request into that activity's next step. The -57344
 * result is marked received and passed on with its data bundle. The -57345 error either starts
 * LoginActivity or goes to the merchant callback. Any other code reaches BaseMessageHandler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

/**
 * The pay content answer: success goes on with handlePayContent, the sign-in-needed answer opens
 * LoginActivity for result 101, and any other error is reported to the merchant.
 */
@SuppressLint("HandlerLeak")
final class PaymentResultListener extends BaseMessageHandler {
    final WelcomeActivity mActivity;

    PaymentResultListener(WelcomeActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -57344:
                WelcomeActivity.setResultReceived(mActivity);
                WelcomeActivity.handlePayContent(mActivity, msg.getData());
                break;
            case -57345:
                // For -57345, arg2 holds the error code and obj holds its text; LoginActivity's
                // answer returns to WelcomeActivity under request code 101.
                if (msg.arg2 == 5003) {
                    mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 101);
                } else {
                    mActivity.callBackClientError(msg.arg2, (String) msg.obj);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
