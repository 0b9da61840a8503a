/*
 * Runs the holder-details step. onNext copies the three inputs into mBindInfo, builds the
 * card-check request with the card, valid date and CVV already held there, and sends it to
 * resultHandler.
 */
package com.baidu.android.pay.ui;

import android.os.Handler;

import com.baidu.android.pay.cache.RequestSender;
import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.request.PayRequester;
import com.baidu.android.pay.request.RequestBuilder;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.util.GlobalUtil;

import java.util.List;

/**
 * Second bind step for a debit card: the holder's name, ID number and phone are checked with the
 * wallet against the card. The credit card screens extend it.
 */
public class BindSecondActivity extends BindBaseActivity {

    @Override
    String[] inputNames() {
        return new String[] {"true_name", "id_card", "phone"};
    }

    /**
     * Hook that lets subclasses send the same check request to their own handler.
     */
    Handler resultHandler() {
        return new BindSecondResultHandler(this);
    }

    @Override
    void onNext() {
        mBindInfo.mTrueName = text("true_name");
        mBindInfo.mIdCard = text("id_card");
        mBindInfo.mPhone = text("phone");
        // valid_date and cvv2 come from mBindInfo, so they are whatever an earlier step or a
        // subclass's onNext put there.
        List pairs = PayRequester.params(new String[][] {{"card_no", mBindInfo.getmBankCard()},
                {"true_name", mBindInfo.mTrueName}, {"identity_code", mBindInfo.mIdCard}, {"phone_number", mBindInfo.mPhone},
                {"valid_date", mBindInfo.getmValidDate()}, {"cvv2", mBindInfo.getmCvv()}});
        GlobalUtil.safeShowDialog(this, 1, ResourceHelper.getString(this, "ebpay_safe_handle"));
        RequestSender.send(RequestBuilder.buildCardCheckRequest(pairs), CheckCardInfoResponse.class, resultHandler());
    }
}
