/*
 * Keeps PwdPayActivity's pay button and error tip in step with each edit of the password field.
 */
package com.baidu.android.pay.ui;

import com.baidu.android.pay.view.SixNumberPwdView;

/**
 * Pay is possible once six digits are typed; typing hides the error tip.
 */
final class PwdChangedListener implements SixNumberPwdView.SixNumberPwdChangedListener {
    final PwdPayActivity mActivity;

    PwdChangedListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onNumberChanged(int length) {
        // The field's filter caps the length at six, so only a full entry enables paying.
        mActivity.btnPay.setEnabled(length == 6);
        PwdPayActivity.showErrorTip(mActivity, "");
    }
}
