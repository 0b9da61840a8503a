package com.baidu.android.pay.ui;

import android.os.Handler;

import com.baidu.android.pay.cache.RequestSender;
import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.request.RequestBuilder;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Second bind step for a debit card: the holder's name, ID number and phone are checked with the
 * wallet against the card. The credit card screens extend it.
 */
public class BindSecondActivity extends BindBaseActivity {

    @Override
    String[] inputNames() {
        return new String[] {"true_name", "id_card", "phone"};
    }

    Handler resultHandler() {
        return new BindSecondResultHandler(this);
    }

    @Override
    void onNext() {
        mBindInfo.mTrueName = text("true_name");
        mBindInfo.mIdCard = text("id_card");
        mBindInfo.mPhone = text("phone");
        String[][] values = {{"card_no", mBindInfo.getmBankCard()}, {"true_name", mBindInfo.mTrueName},
                {"identity_code", mBindInfo.mIdCard}, {"phone_number", mBindInfo.mPhone},
                {"valid_date", mBindInfo.getmValidDate()}, {"cvv2", mBindInfo.getmCvv()}};
        List pairs = new ArrayList();
        for (String[] value : values) {
            pairs.add(new BasicNameValuePair(value[0], RequestBuilder.encryptIfSensitive(value[0], value[1])));
        }
        GlobalUtil.safeShowDialog(this, 1, ResourceHelper.getString(this, "ebpay_safe_handle"));
        RequestSender.send(RequestBuilder.buildCardCheckRequest(pairs), CheckCardInfoResponse.class, resultHandler());
    }
}
