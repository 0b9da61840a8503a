/*
 * Lets a tap on PwdPayActivity's selected-card row call setBindingCards with the index of the card
 * now shown.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * The selected card's row: opens the card list.
 */
final class SelectedCardClickListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    SelectedCardClickListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mActivity.setBindingCards(mActivity.cardIndex);
    }
}
