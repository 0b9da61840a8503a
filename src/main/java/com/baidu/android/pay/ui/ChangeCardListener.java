/*
 * Toggles the card list on bindingListShown; opening passes the current cardIndex to
 * setBindingCards, and closing shows the selection unchanged.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * The card area: opens the card list, or closes it when it is open.
 */
final class ChangeCardListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    ChangeCardListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (mActivity.bindingListShown) {
            mActivity.showSelectedCard();
        } else {
            mActivity.setBindingCards(mActivity.cardIndex);
        }
    }
}
