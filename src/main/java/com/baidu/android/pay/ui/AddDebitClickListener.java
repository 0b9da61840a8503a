/*
 * Dismisses dialog 3 before calling startBindFirst with an empty string on the held
 * WelcomeActivity.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Dialog 3's button: binds a card.
 */
final class AddDebitClickListener implements View.OnClickListener {
    final WelcomeActivity mActivity;

    AddDebitClickListener(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        GlobalUtil.safeDismissDialog(mActivity, 3);
        mActivity.startBindFirst("");
    }
}
