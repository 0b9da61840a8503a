/*
 * Routes the close button through onBackPressed, so it behaves exactly as the back key on
 * PwdPayActivity.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * The close button acts as back.
 */
final class CloseClickListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    CloseClickListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.onBackPressed();
    }
}
