/*
 * Sends a tapped row of SelectBindCardActivity back to it as the card stored in the row's tag.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.model.BondCard;

/**
 * A row of the card list: its tag is the card, or null for a new card.
 */
final class SelectBindCardClickListener implements View.OnClickListener {
    final SelectBindCardActivity mActivity;

    SelectBindCardClickListener(SelectBindCardActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null tag makes selectCard use bind source 0.
        mActivity.selectCard((BondCard) v.getTag());
    }
}
