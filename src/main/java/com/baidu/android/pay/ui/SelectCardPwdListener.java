/*
 * Links the outcome of PasswordUtil.checkPwd to WelcomeActivity. A confirmed password moves on to
 * picking a bound card, and any failure, cancelling the dialog included, reports a cancel to the
 * merchant.
 */
package com.baidu.android.pay.ui;

import com.baidu.android.pay.util.PasswordUtil.PwdListener;

/**
 * The password is right: picks a bound card to verify. A failed check cancels the payment.
 */
final class SelectCardPwdListener implements PwdListener {
    final WelcomeActivity mActivity;

    SelectCardPwdListener(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onSucceed(String pwd) {
        mActivity.startBindSelectCard(pwd);
    }

    @Override
    public final void onFail() {
        mActivity.callBackClientCancel();
    }
}
