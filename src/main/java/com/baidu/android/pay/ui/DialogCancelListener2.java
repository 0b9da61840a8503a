package com.baidu.android.pay.ui;

import android.content.DialogInterface;

/**
 * Dialog 3 cancelled: cancels the payment.
 */
final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final WelcomeActivity mActivity;

    DialogCancelListener2(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        mActivity.callBackClientCancel();
    }
}
