package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Dialog 15's fill-info: completes the incomplete card's details (bind source 5).
 */
final class FillInfoListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    FillInfoListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        // currentCard was set by MiddleCardClickListener before the dialog opened; as bind_card it
        // makes BindFirstActivity prefill and lock the card number.
        GlobalUtil.safeDismissDialog(mActivity, 15);
        Bundle bundle = new Bundle();
        bundle.putInt("bind_base_from", 5);
        bundle.putSerializable("bind_card", mActivity.currentCard);
        PwdPayActivity.startBindFirst(mActivity, bundle);
    }
}
