/*
 * Routes a click on any view it is attached to into BindBaseActivity.onTipCenterLeftClick,
 * ignoring which view was clicked.
 */
package com.baidu.android.pay.ui;

import android.view.View;

final class BindBaseTipClickListener implements View.OnClickListener {
    final BindBaseActivity mActivity;

    BindBaseTipClickListener(BindBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.onTipCenterLeftClick();
    }
}
