/*
 * Closing dialog 3 ends the whole payment through callBackClientCancel rather than only dismissing
 * the dialog.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * Dialog 3's close button: cancels the payment.
 */
final class DialogCloseListener implements View.OnClickListener {
    final WelcomeActivity mActivity;

    DialogCloseListener(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.callBackClientCancel();
    }
}
