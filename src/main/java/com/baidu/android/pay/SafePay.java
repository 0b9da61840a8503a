/*
 * Encrypts a value with AES in ECB mode with PKCS5 padding under the built-in key and returns the
 * result as Base64, while getpw gives the key number that goes with it. PayRequester uses both for
 * the seed it sends with a payment.
 */
package com.baidu.android.pay;

import com.baidu.android.pay.util.LogUtil;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts sensitive values for the wallet with the client's embedded AES key. The wallet knows
 * the key by the number that getpw() gives.
 */
public final class SafePay {
    private static final SafePay sInstance = new SafePay();
    private static final String KEY_NO = "1";
    private static final byte[] KEY = "ebpay-client-k01".getBytes();

    public static SafePay getInstance() {
        return sInstance;
    }

    // Base64 of the AES cipher text; null when the value can't be encrypted
    public String encrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // The value is encoded as UTF-8 before encryption; a null value throws and comes back
            // as null.
            return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil.errord("encrypt failed: " + e);
            return null;
        }
    }

    public String getpw() {
        return KEY_NO;
    }
}
