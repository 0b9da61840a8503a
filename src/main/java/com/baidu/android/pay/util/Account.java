/*
 * Stores one token string in a private preferences file, and reads or removes it.
 */
package com.baidu.android.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's wallet token, kept in SharedPreferences; LoginActivity stores it.
 */
public final class Account {
    private final SharedPreferences mPrefs;

    private Account(Context context) {
        mPrefs = context.getSharedPreferences("ebpay_account", Context.MODE_PRIVATE);
    }

    public static Account getInstance(Context context) {
        // Each call makes a new wrapper, but all of them read one file, so they share the token.
        return new Account(context);
    }

    public String getBfbToken() {
        // Returns empty when no token is stored, as after logout.
        return mPrefs.getString("bfb_token", "");
    }

    public void setBfbToken(String token) {
        // commit writes synchronously, so the token is saved once this returns.
        mPrefs.edit().putString("bfb_token", token).commit();
    }

    public void logout() {
        mPrefs.edit().remove("bfb_token").commit();
    }
}
