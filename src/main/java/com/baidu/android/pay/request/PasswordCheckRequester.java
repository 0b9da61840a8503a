/*
 * Builds the check request through RequestBuilder and sends it with no result class, so a success
 * brings the handler only -57344.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.cache.RequestSender;

/**
 * Checks the six-digit password with the wallet.
 */
public class PasswordCheckRequester {
    public PasswordCheckRequester(Context context) {
    }

    public void checkPassword(String pwd, String key, String seed, Handler handler) {
        RequestSender.send(RequestBuilder.buildMobilePasswordCheckRequest(pwd, key, seed), null, handler);
    }
}
