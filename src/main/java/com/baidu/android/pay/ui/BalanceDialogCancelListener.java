/*
 * Forwards a cancel of whichever dialog this listener is set on to the WelcomeActivity passed in
 * at construction, by calling its callBackClientCancel; the dialog argument is not used.
 */
package com.baidu.android.pay.ui;

import android.content.DialogInterface;

/**
 * Dialog 25 cancelled: cancels the payment.
 */
final class BalanceDialogCancelListener implements DialogInterface.OnCancelListener {
    final WelcomeActivity mActivity;

    BalanceDialogCancelListener(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        mActivity.callBackClientCancel();
    }
}
