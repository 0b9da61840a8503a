/*
 * Forwards pay taps to the static PwdPayActivity.startPay with the activity that owns the button.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * The pay button.
 */
final class PayClickListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    PayClickListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        PwdPayActivity.startPay(mActivity);
    }
}
