/*
 * Runs the six-digit password step. checkPwd shows a dialog built from layout resources. On OK it
 * either returns the new digits, or sends the salted hash with an encrypted seed through
 * PasswordCheckRequester and reports to the PwdListener from the answer handler. handlePwd builds
 * that hash from handlePwdSimple and getSeed. forgetPasswdSucceed sends a reset using the verified
 * card's BindInfo.
 */
package com.baidu.android.pay.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.model.BindInfo;
import com.baidu.android.pay.request.PasswordCheckRequester;
import com.baidu.android.pay.request.RequestBuilder;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.ui.BaseMessageHandler;
import com.baidu.android.pay.ui.BindThirdActivity;
import com.baidu.android.pay.util.codec.MD5;
import com.baidu.android.pay.view.SixNumberPwdView;

import java.security.SecureRandom;

/**
 * The wallet's six-digit password: how it is sent (MD5, then MD5 again with a fresh seed, so the
 * wallet can check one against the other) and the dialog that asks for it.
 */
public final class PasswordUtil {
    /**
     * One shared instance; it holds no state, so every caller can use it.
     */
    private static final PasswordUtil sInstance = new PasswordUtil();
    private static final SecureRandom sRandom = new SecureRandom();

    public interface PwdListener {
        void onSucceed(String pwd);

        void onFail();
    }

    public static PasswordUtil getPassWordInstance() {
        return sInstance;
    }

    public static String getSeed() {
        // 100000 plus a value from 0 to 899999 gives 100000 to 999999, so a seed always has six
        // digits.
        return String.valueOf(100000 + sRandom.nextInt(900000));
    }

    public static String handlePwdSimple(String pwd) {
        return MD5.toMD5(pwd);
    }

    public static String handlePwd(String pwd, String seed) {
        // For pwd 123456 and seed 482913, the result is the MD5 of MD5(123456)'s 32 hex characters
        // followed by 482913.
        return MD5.toMD5(handlePwdSimple(pwd) + seed);
    }

    /**
     * Asks for the six digits and checks them with the wallet, then onSucceed(pwd) or onFail();
     * cancelling the dialog fails too. In the forgotten-password flow (bind source 3) the digits
     * are the new password and go unchecked.
     */
    public void checkPwd(final Activity activity, final PwdListener listener) {
        // Source 3 is read from the calling activity's intent, so the dialog's mode follows the
        // screen that opened it.
        final boolean newPwd = activity.getIntent().getIntExtra("bind_base_from", -1) == 3;
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(ResourceHelper.getIdentifier(activity, "layout", "ebpay_pwd_dialog"));
        dialog.setTitle(ResourceHelper.getIdentifier(activity, "string",
                newPwd ? "ebpay_set_new_pwd" : "ebpay_input_mobile_pwd"));
        final SixNumberPwdView input = (SixNumberPwdView) dialog.findViewById(
                ResourceHelper.getIdentifier(activity, "id", "pwd_dialog_input"));
        // The dismiss below does not fire this listener, so onFail comes only from the user
        // cancelling.
        dialog.setOnCancelListener(d -> listener.onFail());
        dialog.findViewById(ResourceHelper.getIdentifier(activity, "id", "pwd_dialog_ok")).setOnClickListener(v -> {
            final String pwd = input.getPwd();
            // Input shorter than six digits keeps the dialog open and reports nothing.
            if (pwd.length() < 6) {
                return;
            }
            dialog.dismiss();
            if (newPwd) {
                listener.onSucceed(pwd);
                return;
            }
            // A fresh seed is made for each attempt; the hash and the encrypted seed travel in the
            // same request.
            String seed = getSeed();
            // Loading dialog 1 covers the request and is dismissed first thing in the handler.
            GlobalUtil.safeShowDialog(activity, 1, ResourceHelper.getString(activity, "ebpay_safe_handle"));
            new PasswordCheckRequester(activity).checkPassword(handlePwd(pwd, seed), SafePay.getInstance().getpw(),
                    SafePay.getInstance().encrypt(seed), new BaseMessageHandler(activity) {
                        @Override
                        public void handleMessage(Message msg) {
                            GlobalUtil.safeDismissDialog(activity, 1);
                            if (msg.what == -57344) {
                                listener.onSucceed(pwd);
                            } else {
                                // The base handler deals with the failure first, then the listener
                                // hears onFail.
                                super.handleMessage(msg);
                                listener.onFail();
                            }
                        }
                    });
        });
        dialog.show();
    }

    // Sends the new password with the card the user verified; the answer goes back to the pay screen
    public void forgetPasswdSucceed(BindThirdActivity activity, String pwd) {
        // The card, holder details and SMS code were collected in the bind screens. The tests show
        // the builder sends pwd as mobile_pass, MD5-hashed and then encrypted.
        BindInfo info = activity.mBindInfo;
        activity.sendForCompletion(RequestBuilder.buildResetPassRequest(info.getmBankCard(), info.mTrueName,
                info.mIdCard, info.mPhone, info.mSmsCode, pwd, info.getmValidDate(), info.getmCvv(), ""));
    }
}
