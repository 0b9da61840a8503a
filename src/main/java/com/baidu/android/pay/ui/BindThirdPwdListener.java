/*
 * Reacts to the outcome of the password step in BindThirdActivity. On success it acts according to
 * mBindInfo's bind source: 1 calls bindSuccess, 3 hands the password to
 * PasswordUtil.forgetPasswdSucceed, and 5 calls completeSuccess, while 0, 2 or any other value do
 * nothing. On failure it clears the SMS code input and ends the SMS send state.
 */
package com.baidu.android.pay.ui;

import com.baidu.android.pay.util.PasswordUtil;
import com.baidu.android.pay.util.PasswordUtil.PwdListener;

final class BindThirdPwdListener implements PwdListener {
    final BindThirdActivity mActivity;

    BindThirdPwdListener(BindThirdActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onSucceed(String pwd) {
        switch (mActivity.mBindInfo.getmBindFrom()) {
            case 0:
                break;
            case 1:
                mActivity.bindSuccess();
                break;
            case 2:
                break;
            case 3:
                PasswordUtil.getPassWordInstance().forgetPasswdSucceed(mActivity, pwd);
                break;
            case 5:
                mActivity.completeSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFail() {
        mActivity.mSmsCodeInput.setText("");
        mActivity.endSmsSend();
    }
}
