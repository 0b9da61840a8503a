/*
 * Builds the pay request pairs and sends them with no result class, so the handler learns only the
 * ret. Both ways of paying share the order's post info, the pay type and a password handled with a
 * new seed from PasswordUtil. A card pay adds its card fields after these.
 */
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
        // params returns a mutable ArrayList, which lets the card pairs be appended after the
        // shared ones.
        pairs.addAll(params(new String[][] {{"card_no", accountNo}, {"card_type", cardType}, {"phone_number", mobile},
                {"true_name", trueName}, {"vcode", vcode}, {"identity_code", identityCode}, {"bank_code", bankCode}}));
        RequestSender.send(RequestBuilder.buildWirelessPayRequest(pairs), null, handler);
    }

    public void payByBalance(String pwd, DirectPayPostInfo postInfo, Handler handler) {
        RequestSender.send(RequestBuilder.buildWirelessPayRequest(pairs("balance", pwd, postInfo)), null, handler);
    }

    // Name and value pairs, the sensitive values encrypted
    public static List params(String[][] values) {
        List pairs = new ArrayList();
        for (String[] value : values) {
            // Each value passes through RequestBuilder.encryptIfSensitive together with its name
            // before it is paired.
            pairs.add(new BasicNameValuePair(value[0], RequestBuilder.encryptIfSensitive(value[0], value[1])));
        }
        return pairs;
    }

    // The pay type, the order's post info and the password handled with a fresh seed
    private static List pairs(String payType, String pwd, DirectPayPostInfo postInfo) {
        // A fresh seed is made on every call. It goes to handlePwd and, encrypted by SafePay, is
        // sent next to the key number from getpw; if encryption fails, the seed value is null and
        // RequestSender sends it empty.
        String seed = PasswordUtil.getSeed();
        return params(new String[][] {{"pay_type", payType}, {"order_no", postInfo.order_no}, {"sp_no", postInfo.sp_no},
                {"amount", postInfo.amount}, {"deposit_amount", postInfo.deposit_amount}, {"count", postInfo.count},
                {"mobile_pwd", PasswordUtil.handlePwd(pwd, seed)}, {"seed", SafePay.getInstance().encrypt(seed)},
                {"key", SafePay.getInstance().getpw()}});
    }
}
