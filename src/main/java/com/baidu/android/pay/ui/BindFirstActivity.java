/*
 * Runs the card-number step. initData loads the user info and any bound card, initView locks the
 * number field to that card, and onNext sends the card-info request; BindFirstResultHandler
 * handles the answer.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.baidu.android.pay.cache.RequestSender;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.model.GetCardInfoResponse;
import com.baidu.android.pay.request.RequestBuilder;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * First bind step: the card number, or the bound card that came along as bind_card, is looked up
 * with the wallet; BindFirstResultHandler goes on by card type.
 */
public class BindFirstActivity extends BindBaseActivity {
    int mCardType;
    String mCardNoText;
    DirectPayContentResponse.UserInfo mUser;
    BondCard mCardData;

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mUser = PayDataManager.getInstance().getUserInfo();
        mCardData = (BondCard) getIntent().getSerializableExtra("bind_card");
        return true;
    }

    @Override
    String[] inputNames() {
        return new String[] {"card_no"};
    }

    @Override
    protected void initView(String layoutName) {
        super.initView(layoutName);
        // setText fires the watcher, so Next then waits only on the agreement box; disabling the
        // field keeps the number fixed to the card.
        if (mCardData != null) {
            EditText cardNo = (EditText) findViewById(id("card_no"));
            cardNo.setText(mCardData.account_no);
            cardNo.setEnabled(false);
        }
    }

    @Override
    void onNext() {
        mCardNoText = text("card_no");
        boolean bound = mCardData != null;
        GlobalUtil.safeShowDialog(this, 1, ResourceHelper.getString(this, "ebpay_safe_handle"));
        // A bound card's number goes in the third argument and a typed one in the second, the
        // other left "". The last argument is "1" for a transfer or balance charge, else "0".
        RequestSender.send(RequestBuilder.buildCardInfoRequest("0", bound ? "" : mCardNoText, bound ? mCardNoText : "",
                isZhuanZhang() || isBalanceCharge() ? "1" : "0"), GetCardInfoResponse.class,
                new BindFirstResultHandler(this));
    }
}
