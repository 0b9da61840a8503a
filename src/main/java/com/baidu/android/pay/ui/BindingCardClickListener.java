/*
 * Tapping the list's top row calls showSelectedCard without changing cardIndex, so the selection
 * stays as it was.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * The top row of the open list: closes it.
 */
final class BindingCardClickListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    BindingCardClickListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.showSelectedCard();
    }
}
