/*
 * Checks RequestBuilder's output against a test host. It covers each builder's URL and HTTP
 * method, the pay path chosen by pay source, which fields are encrypted or left blank, the unbind
 * choice between SMS code and password, and the pay-state signature. Every test first sets a pay
 * request with total 1200.
 */
package com.baidu.android.pay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.baidu.android.pay.cache.ResMethod.get;
import static com.baidu.android.pay.cache.ResMethod.post;
import static com.baidu.android.pay.request.RequestBuilder.*;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.data.PayRequest;
import com.baidu.android.pay.util.codec.MD5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: build the wallet's requests. */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    private static final String HOST = "http://wallet.test";

    @Before
    public void pointAtTestHost() {
        // Builders read the host from this property, as the URL checks below show.
        System.setProperty("wallet.host", HOST);
        // Some builders read the shared pay request, so one is set before each test; the last test
        // replaces it.
        PayDataManager.getInstance().setPayRequest(new PayRequest("total_amount=1200", null));
    }

    /**
     * Flattens the request's name-value pairs into a map; a repeated name keeps its last value.
     */
    private static Map<String, String> params(CacheRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        for (Object pair : request.params) {
            params.put(((NameValuePair) pair).getName(), ((NameValuePair) pair).getValue());
        }
        return params;
    }

    /**
     * Uses the same encrypt call the builders do, so expected values match without knowing the
     * cipher.
     */
    private static String encrypted(String value) {
        return SafePay.getInstance().encrypt(value);
    }

    @Test
    public void eachBuilderHasItsUrlAndMethod() {
        // An empty list, since these builders are checked only for URL and method.
        ArrayList pairs = new ArrayList();
        // Each row holds the request, the path after the host, and the expected method.
        Object[][] cases = {
            {buildChargeRequest(), "/api/0/pay/0/wireless/0/charge_request/0", get},
            {buildCardInfoRequest("0", "6222", "", "1"), "/_u/wireless/card_info/", post},
            {buildCardCheckRequest(pairs), "/_u/wireless/card_check/", post},
            {buildSendSmsRequest(RuntimeEnvironment.getApplication(), "138", "6222"), "/_u/wireless/send_sms/", post},
            {buildWirelessPayRequest(pairs), "/_u/cashdesk/wireless_pay", post},
            {buildCardBindRequest("6222", "n", "id", "138", "1", "", "", "", "", ""), "/_u/wireless/card_bind", post},
            {buildCardRepairRequest("6222", "n", "id", "138", "1", "", "", "", "", ""), "/_u/wireless/card_repair", post},
            {buildResetPassRequest("6222", "n", "id", "138", "1", "123456", "", "", ""), "/_u/wireless/reset_pass", post},
            {buildMobilePasswordVerifyRequest("p", "1", "s"), "/_u/wireless/mobile_password_verify", post},
            {buildVerifySmsRequest("138", "1", "", "", ""), "/_u/wireless/verify_sms", post},
            {buildMobilePasswordCheckRequest("p", "1", "s"), "/_u/wireless/mobile_password_check", post},
            {buildMobilePasswordModifyRequest("p", "p", "1", "s", "k"), "/_u/wireless/mobile_password_modify", post},
            {buildPayStateRequest("1", null), "/mc/0/wireless_interface/0", get},
        };
        for (Object[] c : cases) {
            assertEquals(HOST + c[1], ((CacheRequest) c[0]).url);
            assertEquals(c[2], ((CacheRequest) c[0]).method);
        }
        // The card-info request carries is_transfer as 1 and no card_no_bind field.
        assertEquals("1", params((CacheRequest) cases[1][0]).get("is_transfer"));
        assertFalse(params((CacheRequest) cases[1][0]).containsKey("card_no_bind"));
    }

    @Test
    public void payFromPicksThePayContentPath() {
        // A null source uses direct, zhuanzhang uses transfer2card, and huafei uses reservable.
        String[][] cases = {{null, "direct"}, {"pay_from_zhuanzhang", "transfer2card"}, {"pay_from_huafei", "reservable"}};
        for (String[] c : cases) {
            CacheRequest request = buildPayRequest("total_amount=1", c[0]);
            // The order string is appended after the question mark as given, and encode is 1 for
            // every path.
            assertEquals(HOST + "/api/0/pay/0/wireless/0/" + c[1] + "/0?total_amount=1", request.url);
            assertEquals(1, request.encode);
        }
    }

    @Test
    public void sensitiveValuesAreEncryptedAndEmptyOnesBlank() {
        // Card number, ID number and phone come back encrypted and the name in plain text. An
        // empty CVV stays empty, and a bind sends no password field.
        Map<String, String> params = params(buildCardBindRequest("6222", "张三", "1101", "138", "123456",
                "", "", "", "", ""));
        assertEquals(encrypted("6222"), params.get("card_no"));
        assertEquals(encrypted("1101"), params.get("identity_code"));
        assertEquals(encrypted("138"), params.get("phone_number"));
        assertEquals("张三", params.get("true_name"));
        assertEquals("", params.get("cvv2"));
        assertFalse(params.containsKey("mobile_pass"));

        params = params(buildResetPassRequest("6222", "张三", "1101", "138", "1", "123456", "1228", "", ""));
        // A reset sends the new password as its MD5 hex, encrypted; the valid date is encrypted
        // too.
        assertEquals(encrypted(MD5.toMD5("123456")), params.get("mobile_pass"));
        assertEquals(encrypted("1228"), params.get("valid_date"));
    }

    @Test
    public void unbindBySmsCodeOrPasswordOrNotAtAll() {
        // With a phone and a code given, the SMS path is used and the password is left out.
        Map<String, String> params = params(buildCardUnbindRequest("6222", "138", "123", "123456"));
        assertEquals(encrypted("138"), params.get("phone_number"));
        assertFalse(params.containsKey("mobile_pass"));
        params = params(buildCardUnbindRequest("6222", "", "", "123456"));
        // With an empty phone and code, the password goes as a 32-character mobile_pass, the
        // length of an MD5 hex string, and no vcode is sent.
        assertEquals(32, params.get("mobile_pass").length());
        assertFalse(params.containsKey("vcode"));
        // With neither a code nor a password, no request is built.
        assertNull(buildCardUnbindRequest("6222", "138", "", ""));
    }

    @Test
    public void payStateIsSignedAndMarksTheBalanceCharge() {
        Map<String, String> params = params(buildPayStateRequest("1", null));
        // The sign is the MD5 of the fields in this order with the key appended; the null bank
        // number becomes empty.
        assertEquals(MD5.toMD5("order_no=1&name=get_easypay_trans_state_android&bank_no=&key=SIGN_KEY_PLACEHOLDER"),
                params.get("sign"));
        assertFalse(params.containsKey("service"));
        // A balance-charge source adds service wireless_charge; without it no service field is
        // sent.
        PayDataManager.getInstance().setPayRequest(new PayRequest("total_amount=1", "pay_from_balance_charge"));
        assertEquals("wireless_charge", params(buildPayStateRequest("1", "")).get("service"));
    }
}
