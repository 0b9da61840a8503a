/*
 * Requests the pay content for an order or for a balance charge. Both requests carry the signed-in
 * token as their parameter, and their answer is read into DirectPayContentResponse.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.RequestSender;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.util.Account;

/**
 * Asks the wallet for the pay content of an order or of a balance charge, with the signed-in token.
 */
public class PaymentRequest {
    private final Context mContext;

    public PaymentRequest(Context context) {
        mContext = context;
    }

    public void requestDirectPay(String params, String payFrom, Handler handler) {
        send(RequestBuilder.buildPayRequest(params, payFrom), handler);
    }

    public void requestBalanceCharge(Handler handler) {
        send(RequestBuilder.buildChargeRequest(), handler);
    }

    private void send(CacheRequest request, Handler handler) {
        // Assigning the list makes the token pair the request's only parameter.
        request.params = PayRequester.params(new String[][] {{"token", Account.getInstance(mContext).getBfbToken()}});
        RequestSender.send(request, DirectPayContentResponse.class, handler);
    }
}
