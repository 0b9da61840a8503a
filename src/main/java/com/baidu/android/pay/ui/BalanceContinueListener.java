/*
 * Click handler for dialog 25's continue button.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * Dialog 25's continue: pays with the balance first and picks the way to pay the rest.
 */
final class BalanceContinueListener implements View.OnClickListener {
    final WelcomeActivity mActivity;

    BalanceContinueListener(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        GlobalUtil.safeDismissDialog(mActivity, 25);
        // Both flags are set before selectPayType runs: the activity's own copy, and the
        // manager's, which screens created later read in initData.
        mActivity.mEnabledBalancePay = true;
        PayDataManager.getInstance().setBalancePayEnabled(true);
        mActivity.selectPayType();
    }
}
