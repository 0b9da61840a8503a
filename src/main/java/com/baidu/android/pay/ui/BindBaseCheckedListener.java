/*
 * Forwards every checked-state change of a compound button to BindBaseActivity.checkNext, ignoring
 * which button changed and its new state.
 */
package com.baidu.android.pay.ui;

import android.widget.CompoundButton;

final class BindBaseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BindBaseActivity mActivity;

    BindBaseCheckedListener(BindBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mActivity.checkNext();
    }
}
