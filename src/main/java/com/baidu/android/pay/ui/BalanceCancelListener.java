/*
 * Click handler for dialog 25's cancel button; it calls the held WelcomeActivity's
 * callBackClientCancel directly.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * Dialog 25's cancel: cancels the payment.
 */
final class BalanceCancelListener implements View.OnClickListener {
    final WelcomeActivity mActivity;

    BalanceCancelListener(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.callBackClientCancel();
    }
}
