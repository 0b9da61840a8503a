/*
 * Forwards taps on the get-code button to sendSms, which starts the countdown and the request.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * The get-code button of the SMS step.
 */
final class BindThirdGetSmsListener implements View.OnClickListener {
    final BindThirdActivity mActivity;

    BindThirdGetSmsListener(BindThirdActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.sendSms();
    }
}
