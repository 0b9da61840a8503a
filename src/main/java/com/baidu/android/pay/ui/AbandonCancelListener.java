/*
 * Click handler for dialog 18's cancel button: it only dismisses dialog 18 on the held
 * PwdPayActivity and leaves the payment running.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Dialog 18's cancel: stays on the pay screen.
 */
final class AbandonCancelListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    AbandonCancelListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        GlobalUtil.safeDismissDialog(mActivity, 18);
    }
}
