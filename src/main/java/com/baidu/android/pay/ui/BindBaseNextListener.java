/*
 * Forwards Next taps to the activity's onNext, so each step's own request runs.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * The bind screens' Next button.
 */
final class BindBaseNextListener implements View.OnClickListener {
    final BindBaseActivity mActivity;

    BindBaseNextListener(BindBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.onNext();
    }
}
