/*
 * Hands off to the static startBindNewCard; the current selection is left unchanged.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * The new-card row: pays with a new card.
 */
final class NewCardClickListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    NewCardClickListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        PwdPayActivity.startBindNewCard(mActivity);
    }
}
