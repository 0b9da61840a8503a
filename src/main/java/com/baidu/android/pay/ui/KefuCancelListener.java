/*
 * Only dismisses dialog 17, leaving the pay screen as it was and dialling nothing.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Dialog 17's cancel.
 */
final class KefuCancelListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    KefuCancelListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        GlobalUtil.safeDismissDialog(mActivity, 17);
    }
}
