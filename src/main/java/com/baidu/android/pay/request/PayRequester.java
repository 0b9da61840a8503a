package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.cache.RequestSender;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.util.PasswordUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Pays the order by card or from the balance.
 */
public class PayRequester {
    public PayRequester(Context context) {
    }

    public void payByCard(String accountNo, String cardType, String mobile, String trueName, String pwd,
            String vcode, String identityCode, String bankCode, DirectPayPostInfo postInfo, Handler handler) {
        List pairs = pairs("easypay", pwd, postInfo);
        pairs.add(new BasicNameValuePair("card_no", RequestBuilder.encryptIfSensitive("card_no", accountNo)));
        pairs.add(new BasicNameValuePair("card_type", cardType));
        pairs.add(new BasicNameValuePair("phone_number", RequestBuilder.encryptIfSensitive("phone_number", mobile)));
        pairs.add(new BasicNameValuePair("true_name", trueName));
        pairs.add(new BasicNameValuePair("vcode", vcode));
        pairs.add(new BasicNameValuePair("identity_code", RequestBuilder.encryptIfSensitive("identity_code", identityCode)));
        pairs.add(new BasicNameValuePair("bank_code", bankCode));
        RequestSender.send(RequestBuilder.buildWirelessPayRequest(pairs), null, handler);
    }

    public void payByBalance(String pwd, DirectPayPostInfo postInfo, Handler handler) {
        RequestSender.send(RequestBuilder.buildWirelessPayRequest(pairs("balance", pwd, postInfo)), null, handler);
    }

    // The pay type, the order's post info and the password handled with a fresh seed
    private static List pairs(String payType, String pwd, DirectPayPostInfo postInfo) {
        String seed = PasswordUtil.getSeed();
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("pay_type", payType));
        pairs.add(new BasicNameValuePair("order_no", postInfo.order_no));
        pairs.add(new BasicNameValuePair("sp_no", postInfo.sp_no));
        pairs.add(new BasicNameValuePair("amount", postInfo.amount));
        pairs.add(new BasicNameValuePair("deposit_amount", postInfo.deposit_amount));
        pairs.add(new BasicNameValuePair("count", postInfo.count));
        pairs.add(new BasicNameValuePair("mobile_pwd", PasswordUtil.handlePwd(pwd, seed)));
        pairs.add(new BasicNameValuePair("seed", SafePay.getInstance().encrypt(seed)));
        pairs.add(new BasicNameValuePair("key", SafePay.getInstance().getpw()));
        return pairs;
    }
}
