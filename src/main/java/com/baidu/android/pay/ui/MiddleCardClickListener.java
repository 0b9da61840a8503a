/*
 * Handles taps on a card row of the open list.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * A card in the open list (its index is the tag): a complete card becomes the selection, an
 * incomplete one asks with dialog 15 to fill in its details.
 */
final class MiddleCardClickListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    MiddleCardClickListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer index into bondCards, or the cast fails.
        int index = (Integer) v.getTag();
        if (mActivity.bondCards[index].isComplete()) {
            // cardIndex is set first so showSelectedCard shows the new card.
            mActivity.cardIndex = index;
            mActivity.showSelectedCard();
        } else {
            // Kept for FillInfoListener, which passes it on as bind_card.
            mActivity.currentCard = mActivity.bondCards[index];
            GlobalUtil.safeShowDialog(mActivity, 15, "");
        }
    }
}
