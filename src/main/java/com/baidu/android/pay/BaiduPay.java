/*
 * Entry point a merchant app calls. doPay keeps the callback in the process-wide instance,
 * replaces the payment in progress in PayDataManager and opens WelcomeActivity. The pay screens
 * later fetch the callback through getPayBack to report the result.
 */
package com.baidu.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.data.PayRequest;
import com.baidu.android.pay.ui.WelcomeActivity;

/**
 * The start a merchant app calls to pay an order.
 */
public final class BaiduPay {
    private static final BaiduPay sInstance = new BaiduPay();
    private PayCallBack mPayBack;

    public static BaiduPay getInstance() {
        return sInstance;
    }

    /**
     * orderParams is the merchant's order string (with total_amount in fen); payFrom is null,
     * pay_from_zhuanzhang, pay_from_huafei or pay_from_balance_charge.
     */
    public void doPay(Context context, String orderParams, String payFrom, PayCallBack callBack) {
        // A second doPay replaces the earlier callback, so only the latest caller hears a result.
        mPayBack = callBack;
        PayDataManager.getInstance().setPayRequest(new PayRequest(orderParams, payFrom));
        Intent intent = new Intent(context, WelcomeActivity.class);
        if (!(context instanceof Activity)) {
            // On Android, starting an activity from a non-Activity context such as the Application
            // needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PayCallBack getPayBack() {
        return mPayBack;
    }
}
