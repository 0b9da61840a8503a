/*
 * Only dismisses dialog 15; currentCard keeps the card that was picked, and cardIndex is
 * unchanged.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Dialog 15's cancel.
 */
final class FillInfoCancelListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    FillInfoCancelListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        GlobalUtil.safeDismissDialog(mActivity, 15);
    }
}
