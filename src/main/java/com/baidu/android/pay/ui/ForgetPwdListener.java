/*
 * Starts the bind flow at BindFirstActivity with source 3 and no bind_card, so the user types the
 * card number to verify.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Forgotten password: verifies a card and sets a new password (bind source 3).
 */
final class ForgetPwdListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    ForgetPwdListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("bind_base_from", 3);
        PwdPayActivity.startBindFirst(mActivity, bundle);
    }
}
