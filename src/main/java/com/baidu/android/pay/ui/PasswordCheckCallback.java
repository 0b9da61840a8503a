/*
 * Answers the password check before a card payment that needs an SMS code, and starts the SMS step
 * with the selected card.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pay.model.BindInfo;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * The password check before paying with a card that needs an SMS code: when it passes, the SMS
 * step pays with the selected card (bind source 0); otherwise the password error shows.
 */
@SuppressLint("HandlerLeak")
final class PasswordCheckCallback extends BaseMessageHandler {
    final PwdPayActivity mActivity;

    PasswordCheckCallback(PwdPayActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public final void handleMessage(Message msg) {
        GlobalUtil.safeDismissDialog(mActivity, 1);
        if (msg.what == -57344) {
            // The card is read when the answer arrives, from bondCards at cardIndex, and its
            // number, type, phone and name seed a BindInfo for the SMS step.
            BondCard card = mActivity.bondCards[mActivity.cardIndex];
            BindInfo info = new BindInfo(0);
            info.setmBankCard(card.account_no);
            info.setBankType(card.card_type);
            info.mPhone = card.mobile;
            info.mTrueName = card.true_name;
            Bundle bundle = new Bundle();
            // BindBaseActivity reads bind_base_from only when deliver_bind_info is missing, so
            // BindInfo(0) carries the source here.
            bundle.putInt("bind_base_from", 0);
            bundle.putSerializable("deliver_bind_info", info);
            mActivity.startActivityWithExtras(bundle, BindThirdActivity.class);
        } else {
            mActivity.passError((String) msg.obj);
        }
    }
}
