/*
 * Assembles the wallet's outgoing CacheRequest objects, with one static factory for each payment,
 * card, SMS and mobile-password endpoint. Each factory takes a host from HostConfig, which is
 * HTTPS for the pay, charge and cashdesk calls and HTTP for the /_u/wireless card and password
 * calls. It appends a fixed path, sets method, params, priority and retry flags, and returns the
 * request for the caller to submit. Card, phone, identity, expiry and CVV2 values pass through
 * encryptIfSensitive, which reads the shared sensitiveKeys list. That list is filled by the static
 * initializer before any builder can run. Password fields are derived with a fresh PasswordUtil
 * seed, and the seed is then encrypted with SafePay.
 */
package com.baidu.android.pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.cache.ResMethod;
import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.config.HostConfig;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PasswordUtil;
import com.baidu.android.pay.util.codec.MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static state and static factories, so every caller shares urlPrefix and
 * sensitiveKeys.
 */
public final class RequestBuilder {

    /**
     * Package-visible and empty by default, so buildImageRequest leaves relative image paths
     * unchanged unless something in this package sets it first.
     */
    static String urlPrefix = "";

    /**
     * Public and static, but none of the builders below read it.
     */
    public static String passportUrl = "http://wappass.example/passport/";
    // Parameter names whose values are encrypted before being sent
    public static ArrayList sensitiveKeys = new ArrayList();

    static {
        // encryptIfSensitive matches these strings exactly, so a parameter name absent here is
        // sent as given. For example, "card_no_bind" in buildCardInfoRequest is sent without
        // encryption.
        sensitiveKeys.add("card_no");
        sensitiveKeys.add("valid_date");
        sensitiveKeys.add("cvv2");
        sensitiveKeys.add("identity_code");
        sensitiveKeys.add("phone_number");
    }

    public static CacheRequest buildImageRequest(String aUrl) {
        if (!aUrl.startsWith("http://") && !aUrl.startsWith("https://")) {
            aUrl = urlPrefix + aUrl;
        }
        CacheRequest request = new CacheRequest(ResType.image, aUrl);
        request.method = ResMethod.get;
        request.retryable = false;
        request.cacheable = true;
        request.priority = 2;
        return request;
    }

    /**
     * aRequest is appended after "?" without any escaping, so it must already be a finished query
     * string. The literal is on the left of each equals, so a null aPayFrom is allowed and selects
     * the default path.
     */
    public static CacheRequest buildPayRequest(String aRequest, String aPayFrom) {
        String wirelessPath = "/api/0/pay/0/wireless/0/direct/0";
        // "pay_from_zhuanzhang" selects transfer2card and "pay_from_huafei" selects reservable.
        // Any other value keeps direct.
        if ("pay_from_zhuanzhang".equals(aPayFrom)) {
            wirelessPath = "/api/0/pay/0/wireless/0/transfer2card/0";
        } else if ("pay_from_huafei".equals(aPayFrom)) {
            wirelessPath = "/api/0/pay/0/wireless/0/reservable/0";
        }
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpsHost() + wirelessPath + "?" + aRequest);
        request.method = ResMethod.get;
        request.retryable = false;
        request.priority = 2;
        LogUtil.errord("setEncode encode=1");
        // No other builder here sets encode, and the log line above records that it was set.
        request.encode = 1;
        return request;
    }

    /**
     * Carries no parameters. The request is only the fixed charge_request path on the HTTPS host.
     */
    public static CacheRequest buildChargeRequest() {
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpsHost() + "/api/0/pay/0/wireless/0/charge_request/0");
        request.method = ResMethod.get;
        request.retryable = false;
        request.priority = 2;
        return request;
    }

    /**
     * request_type and is_transfer are always added, even when null. The two card numbers are
     * added only when non-empty, and only card_no is encrypted.
     */
    public static CacheRequest buildCardInfoRequest(String aRequestType, String aCardNo, String aCardNoBind, String aIsTransfer) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("request_type", aRequestType));
        if (!TextUtils.isEmpty(aCardNo)) {
            pairs.add(new BasicNameValuePair("card_no", encryptIfSensitive("card_no", aCardNo)));
        }
        if (!TextUtils.isEmpty(aCardNoBind)) {
            pairs.add(new BasicNameValuePair("card_no_bind", aCardNoBind));
        }
        pairs.add(new BasicNameValuePair("is_transfer", aIsTransfer));
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/card_info/");
        request.params = pairs;
        request.method = ResMethod.post;
        request.retryable = false;
        request.priority = 2;
        return request;
    }

    /**
     * The caller's list is attached as is, and encryptIfSensitive is not applied to it. Any
     * sensitive values must already be prepared by the caller.
     */
    public static CacheRequest buildCardCheckRequest(List pairs) {
        CacheRequest cacheRequest = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/card_check/");
        cacheRequest.params = pairs;
        cacheRequest.method = ResMethod.post;
        cacheRequest.retryable = false;
        cacheRequest.priority = 2;
        return cacheRequest;
    }

    /**
     * Two ways to authorise the unbind. When both phone and vcode are present they are sent.
     * Otherwise the mobile password is used. With neither, the method returns null instead of a
     * request, so callers must check for null.
     */
    public static CacheRequest buildCardUnbindRequest(String aCardNo, String aPhoneNumber, String aVcode, String aMobilePassword) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("card_no", encryptIfSensitive("card_no", aCardNo)));
        // If either the phone or the code is empty, the password route is taken. For example, a
        // phone number with an empty vcode still falls to the password branch.
        if (TextUtils.isEmpty(aPhoneNumber) || TextUtils.isEmpty(aVcode)) {
            if (TextUtils.isEmpty(aMobilePassword)) {
                return null;
            }
            // The password is combined with the plain seed first, and only then is code replaced
            // by its encrypted form. The server therefore receives the processed password
            // alongside the encrypted seed, never the plain one.
            String code = PasswordUtil.getSeed();
            String pwd = PasswordUtil.handlePwd(aMobilePassword, code);
            code = SafePay.getInstance().encrypt(code);
            pairs.add(new BasicNameValuePair("mobile_pass", pwd));
            pairs.add(new BasicNameValuePair("seed", code));
        } else {
            pairs.add(new BasicNameValuePair("phone_number", encryptIfSensitive("phone_number", aPhoneNumber)));
            pairs.add(new BasicNameValuePair("vcode", aVcode));
        }
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/card_unbind/");
        request.method = ResMethod.post;
        request.params = pairs;
        request.priority = 2;
        request.cacheable = false;
        request.retryable = false;
        // 86400000 ms is 24 hours, which is 24 × 60 × 60 × 1000. The result of setExpireTime is
        // returned as the request.
        return request.setExpireTime(86400000L);
    }

    /**
     * request_type is fixed to "1", and the token comes from the per-context Account's Bfb token.
     * Both phone and card number are encrypted, and an empty value becomes "".
     */
    public static CacheRequest buildSendSmsRequest(Context context, String aPhoneNumber, String aCardNo) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("phone_number", encryptIfSensitive("phone_number", aPhoneNumber)));
        pairs.add(new BasicNameValuePair("card_no", encryptIfSensitive("card_no", aCardNo)));
        pairs.add(new BasicNameValuePair("request_type", "1"));
        pairs.add(new BasicNameValuePair("token", Account.getInstance(context).getBfbToken()));
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/send_sms/");
        request.method = ResMethod.post;
        request.params = pairs;
        request.priority = 2;
        request.cacheable = false;
        request.retryable = false;
        return request.setExpireTime(86400000L);
    }

    /**
     * Uses the HTTPS host and the caller's pairs unchanged, with no encryption step here.
     */
    public static CacheRequest buildWirelessPayRequest(List pairs) {
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpsHost() + "/_u/cashdesk/wireless_pay");
        request.method = ResMethod.post;
        request.params = pairs;
        request.priority = 2;
        request.retryable = false;
        return request;
    }

    /**
     * A null bankNo becomes "" so that both the bank_no parameter and the signature text carry an
     * empty value. Plain string concatenation would otherwise write "null".
     */
    public static CacheRequest buildPayStateRequest(String orderNo, String bankNo) {
        if (bankNo == null) {
            bankNo = "";
        }
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("name", "get_easypay_trans_state_android"));
        pairs.add(new BasicNameValuePair("order_no", orderNo));
        pairs.add(new BasicNameValuePair("bank_no", bankNo));
        // The payFrom of the shared PayDataManager request decides whether service=wireless_charge
        // is added. That parameter is not part of the signature below.
        if ("pay_from_balance_charge".equals(PayDataManager.getInstance().getPayRequest().payFrom)) {
            pairs.add(new BasicNameValuePair("service", "wireless_charge"));
        }
        // The sign parameter is the MD5 of order_no, name, bank_no and key joined in that fixed
        // order. For example, orderNo "123" with a null bankNo signs
        // "order_no=123&name=get_easypay_trans_state_android&bank_no=&key=…". Changing the order
        // or the spelling changes the digest.
        pairs.add(new BasicNameValuePair("sign", MD5.toMD5("order_no=" + orderNo + "&name=" + "get_easypay_trans_state_android" + "&bank_no=" + bankNo + "&key=" + "SIGN_KEY_PLACEHOLDER")));
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/mc/0/wireless_interface/0");
        request.method = ResMethod.get;
        request.params = pairs;
        request.priority = 2;
        request.retryable = false;
        return request;
    }

    /**
     * The password block runs only when both the password and the confirmation are non-empty. The
     * confirmation's own value is never sent. mobile_pass is the SafePay-encrypted handlePwdSimple
     * result, and mobile_pass_confirm is handlePwd of the same password with the new seed.
     */
    public static CacheRequest buildCardBindRequest(String aCardNo, String aTrueName, String aIdentityCode, String aPhoneNumber, String aVcode, String aMobilePassword, String aMobilePasswordConfirm, String aValidDate, String aCvv2, String aChannelNo) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("card_no", encryptIfSensitive("card_no", aCardNo)));
        pairs.add(new BasicNameValuePair("true_name", aTrueName));
        pairs.add(new BasicNameValuePair("identity_type", "1"));
        pairs.add(new BasicNameValuePair("identity_code", encryptIfSensitive("identity_code", aIdentityCode)));
        pairs.add(new BasicNameValuePair("phone_number", encryptIfSensitive("phone_number", aPhoneNumber)));
        pairs.add(new BasicNameValuePair("vcode", aVcode));
        if (!TextUtils.isEmpty(aMobilePassword) && !TextUtils.isEmpty(aMobilePasswordConfirm)) {
            String plainTextpwd = PasswordUtil.handlePwdSimple(aMobilePassword);
            String code = PasswordUtil.getSeed();
            String pwdConfirm = PasswordUtil.handlePwd(aMobilePassword, code);
            aMobilePassword = SafePay.getInstance().encrypt(plainTextpwd);
            pairs.add(new BasicNameValuePair("mobile_pass", aMobilePassword));
            pairs.add(new BasicNameValuePair("mobile_pass_confirm", pwdConfirm));
            // The seed is encrypted only after handlePwd has used its plain value. Reversing these
            // steps would derive the confirmation from the encrypted text.
            code = SafePay.getInstance().encrypt(code);
            pairs.add(new BasicNameValuePair("seed", code));
        }
        // Expiry and CVV2 go through encryptIfSensitive, so empty or null inputs are sent as "".
        pairs.add(new BasicNameValuePair("valid_date", encryptIfSensitive("valid_date", aValidDate)));
        pairs.add(new BasicNameValuePair("cvv2", encryptIfSensitive("cvv2", aCvv2)));
        if (!TextUtils.isEmpty(aChannelNo)) {
            pairs.add(new BasicNameValuePair("channel_no", aChannelNo));
        }
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/card_bind");
        request.method = ResMethod.post;
        request.params = pairs;
        request.priority = 2;
        request.retryable = false;
        return request;
    }

    /**
     * Builds exactly the same parameters as buildCardBindRequest, including the conditional
     * password block. Only the card_repair path differs.
     */
    public static CacheRequest buildCardRepairRequest(String aCardNo, String aTrueName, String aIdentityCode, String aPhoneNumber, String aVcode, String aMobilePassword, String aMobilePasswordConfirm, String aValidDate, String aCvv2, String aChannelNo) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("card_no", encryptIfSensitive("card_no", aCardNo)));
        pairs.add(new BasicNameValuePair("true_name", aTrueName));
        pairs.add(new BasicNameValuePair("identity_type", "1"));
        pairs.add(new BasicNameValuePair("identity_code", encryptIfSensitive("identity_code", aIdentityCode)));
        pairs.add(new BasicNameValuePair("phone_number", encryptIfSensitive("phone_number", aPhoneNumber)));
        pairs.add(new BasicNameValuePair("vcode", aVcode));
        if (!TextUtils.isEmpty(aMobilePassword) && !TextUtils.isEmpty(aMobilePasswordConfirm)) {
            String plainTextpwd = PasswordUtil.handlePwdSimple(aMobilePassword);
            String code = PasswordUtil.getSeed();
            String pwdConfirm = PasswordUtil.handlePwd(aMobilePassword, code);
            aMobilePassword = SafePay.getInstance().encrypt(plainTextpwd);
            pairs.add(new BasicNameValuePair("mobile_pass", aMobilePassword));
            pairs.add(new BasicNameValuePair("mobile_pass_confirm", pwdConfirm));
            code = SafePay.getInstance().encrypt(code);
            pairs.add(new BasicNameValuePair("seed", code));
        }
        pairs.add(new BasicNameValuePair("valid_date", encryptIfSensitive("valid_date", aValidDate)));
        pairs.add(new BasicNameValuePair("cvv2", encryptIfSensitive("cvv2", aCvv2)));
        if (!TextUtils.isEmpty(aChannelNo)) {
            pairs.add(new BasicNameValuePair("channel_no", aChannelNo));
        }
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/card_repair");
        request.method = ResMethod.post;
        request.params = pairs;
        request.priority = 2;
        request.retryable = false;
        return request;
    }

    /**
     * card_no_bind is always sent empty. Unlike bind and repair, the password block here is
     * unconditional, so aMobilePassword is processed even when it is empty or null.
     */
    public static CacheRequest buildResetPassRequest(String aCardNo, String aTrueName, String aIdentityCode, String aPhoneNumber, String aVcode, String aMobilePassword, String aValidDate, String aCvv2, String aChannelNo) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("card_no", encryptIfSensitive("card_no", aCardNo)));
        pairs.add(new BasicNameValuePair("card_no_bind", ""));
        pairs.add(new BasicNameValuePair("true_name", aTrueName));
        pairs.add(new BasicNameValuePair("identity_type", "1"));
        pairs.add(new BasicNameValuePair("identity_code", encryptIfSensitive("identity_code", aIdentityCode)));
        pairs.add(new BasicNameValuePair("phone_number", encryptIfSensitive("phone_number", aPhoneNumber)));
        pairs.add(new BasicNameValuePair("vcode", aVcode));
        String plainTextpwd = PasswordUtil.handlePwdSimple(aMobilePassword);
        String code = PasswordUtil.getSeed();
        String pwdConfirm = PasswordUtil.handlePwd(aMobilePassword, code);
        aMobilePassword = SafePay.getInstance().encrypt(plainTextpwd);
        pairs.add(new BasicNameValuePair("mobile_pass", aMobilePassword));
        pairs.add(new BasicNameValuePair("mobile_pass_confirm", pwdConfirm));
        code = SafePay.getInstance().encrypt(code);
        pairs.add(new BasicNameValuePair("seed", code));
        pairs.add(new BasicNameValuePair("valid_date", encryptIfSensitive("valid_date", aValidDate)));
        pairs.add(new BasicNameValuePair("cvv2", encryptIfSensitive("cvv2", aCvv2)));
        if (!TextUtils.isEmpty(aChannelNo)) {
            pairs.add(new BasicNameValuePair("channel_no", aChannelNo));
        }
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/reset_pass");
        request.method = ResMethod.post;
        request.params = pairs;
        request.priority = 2;
        request.retryable = false;
        return request;
    }

    /**
     * All three values are sent exactly as given. Any password processing or seed encryption must
     * happen before this call.
     */
    public static CacheRequest buildMobilePasswordVerifyRequest(String verifyPwd, String ssKey, String seed) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("mobile_pwd", verifyPwd));
        pairs.add(new BasicNameValuePair("key", ssKey));
        pairs.add(new BasicNameValuePair("seed", seed));
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/mobile_password_verify");
        request.params = pairs;
        request.method = ResMethod.post;
        request.retryable = false;
        request.priority = 2;
        return request;
    }

    /**
     * order_no, sp_no and total_amount are added together, and only when the order number is
     * non-empty. An empty sp_no or amount is still sent if an order number is given.
     */
    public static CacheRequest buildVerifySmsRequest(String aPhoneNumber, String aVcode, String aOrderNo, String aSpNo, String aTotalAmount) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("phone_number", encryptIfSensitive("phone_number", aPhoneNumber)));
        pairs.add(new BasicNameValuePair("vcode", aVcode));
        if (!TextUtils.isEmpty(aOrderNo)) {
            pairs.add(new BasicNameValuePair("order_no", aOrderNo));
            pairs.add(new BasicNameValuePair("sp_no", aSpNo));
            pairs.add(new BasicNameValuePair("total_amount", aTotalAmount));
        }
        // bind_without_pay is always "1", with or without order details.
        pairs.add(new BasicNameValuePair("bind_without_pay", "1"));
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/verify_sms");
        request.params = pairs;
        request.method = ResMethod.post;
        request.retryable = false;
        request.priority = 2;
        return request;
    }

    /**
     * Has the same parameter shape as buildMobilePasswordVerifyRequest but posts to
     * mobile_password_check. Values are not transformed here.
     */
    public static CacheRequest buildMobilePasswordCheckRequest(String aMobilePassword, String aKey, String aSeed) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("mobile_pwd", aMobilePassword));
        pairs.add(new BasicNameValuePair("key", aKey));
        pairs.add(new BasicNameValuePair("seed", aSeed));
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/mobile_password_check");
        request.params = pairs;
        request.method = ResMethod.post;
        request.retryable = false;
        request.priority = 2;
        return request;
    }

    /**
     * Sends both new-password fields, key number, seed and session key unchanged. No matching of
     * the two passwords happens here.
     */
    public static CacheRequest buildMobilePasswordModifyRequest(String aNewMobilePassword, String aConfirmNewMobilePassword, String aKeyNo, String aSeed, String aSessionKey) {
        List pairs = new ArrayList();
        pairs.add(new BasicNameValuePair("new_mobile_pwd", aNewMobilePassword));
        pairs.add(new BasicNameValuePair("confirm_new_mobile_pwd", aConfirmNewMobilePassword));
        pairs.add(new BasicNameValuePair("key_no", aKeyNo));
        pairs.add(new BasicNameValuePair("seed", aSeed));
        pairs.add(new BasicNameValuePair("sess_key", aSessionKey));
        CacheRequest request = new CacheRequest(ResType.api, HostConfig.getInstance().getWalletHttpHost() + "/_u/wireless/mobile_password_modify");
        request.params = pairs;
        request.method = ResMethod.post;
        request.retryable = false;
        request.priority = 2;
        return request;
    }

    // Encrypts the value when the parameter is a sensitive one; empty sensitive values become ""
    public static String encryptIfSensitive(String aParamName, String aParamValue) {
        // The lookup uses String equals on the list, and a null name is never matched. For
        // example, ("cvv2", null) returns "", while ("vcode", null) returns null unchanged.
        if (sensitiveKeys.contains(aParamName)) {
            return !TextUtils.isEmpty(aParamValue) ? SafePay.getInstance().encrypt(aParamValue) : "";
        } else {
            return aParamValue;
        }
    }
}
