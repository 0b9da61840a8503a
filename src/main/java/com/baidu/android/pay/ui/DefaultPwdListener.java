/*
 * Password-check listener for WelcomeActivity: the confirmed pwd goes to startBindFirst, and the
 * bind steps read it as bind_pwd.
 */
package com.baidu.android.pay.ui;

import com.baidu.android.pay.util.PasswordUtil.PwdListener;

/**
 * The password is right: binds a first card. A failed check cancels the payment.
 */
final class DefaultPwdListener implements PwdListener {
    final WelcomeActivity mActivity;

    DefaultPwdListener(WelcomeActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onSucceed(String pwd) {
        mActivity.startBindFirst(pwd);
    }

    @Override
    public final void onFail() {
        mActivity.callBackClientCancel();
    }
}
