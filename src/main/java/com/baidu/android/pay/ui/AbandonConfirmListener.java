/*
 * Dismisses dialog 18 first, then ends the payment through the held PwdPayActivity's
 * callBackClientCancel.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Dialog 18's confirm: abandons the payment.
 */
final class AbandonConfirmListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    AbandonConfirmListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        GlobalUtil.safeDismissDialog(mActivity, 18);
        mActivity.callBackClientCancel();
    }
}
