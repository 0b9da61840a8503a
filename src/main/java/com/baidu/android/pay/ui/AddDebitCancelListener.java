/*
 * Runs when dialog 3 is cancelled, for example with back, and ends the payment through the held
 * WelcomeActivity's callBackClientCancel.
 */
package com.baidu.android.pay.ui;

import android.content.DialogInterface;

/**
 * Dialog 3 cancelled: cancels the payment.
 */
final class AddDebitCancelListener implements DialogInterface.OnCancelListener {
    final WelcomeActivity mActivity;

    AddDebitCancelListener(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        mActivity.callBackClientCancel();
    }
}
