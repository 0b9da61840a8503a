/*
 * Stand-in for the wallet server, a payment and sign-in service that is not rebuilt here. It
 * listens on loopback only and answers each path the library's screens send, from one account (a JSON
 * file or one a test builds) and from the request itself. Every payment is answered "not paid"
 * unless a test's own call sets payResult.
 */
package com.baidu.android.pay.stub;

import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.model.DirectPayPay;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.model.GetCardInfo;
import com.baidu.android.pay.util.codec.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class WalletStub {
    // The wallet's answer codes that the library knows
    public static final int NEED_LOGIN = 5003;
    public static final int SMS_CODE_WRONG = 15801;
    public static final int PASSWORD_WRONG = 15802;
    public static final int NOT_PAID = 15803;
    public static final int CALL_KEFU = 15804;
    public static final int CARD_NOT_USABLE = 100010;
    public static final int CARD_DETAILS_REJECTED = 10007;
    public static final int BAD_REQUEST = 1;

    // The client's key number 1, as the wallet holds it
    private static final byte[] CLIENT_KEY_1 = "ebpay-client-k01".getBytes(StandardCharsets.UTF_8);

    /** The user the stand-in serves. */
    public static class Account {
        public boolean signed_in;
        // six digits, or empty for a user without a password
        public String password = "";
        // fen
        public String balance = "0";
        // fen taken off every order, or null
        public String discount;
        public List<BondCard> cards = new ArrayList<BondCard>();
    }

    public final Account account;
    // What a payment answers: NOT_PAID, unless a test sets 0 (paid) or CALL_KEFU
    public volatile int payResult = NOT_PAID;
    public volatile String lastSmsCode;
    private volatile String mPasswordMd5;
    private final Set<String> mTokens = Collections.synchronizedSet(new HashSet<String>());
    private final SecureRandom mRandom = new SecureRandom();
    private final Gson mGson = new Gson();
    private HttpServer mServer;

    public WalletStub(Account account) {
        this.account = account;
        mPasswordMd5 = account.password.isEmpty() ? null : MD5.toMD5(account.password);
    }

    public static Account readAccount(String path) throws Exception {
        return new Gson().fromJson(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8), Account.class);
    }

    /** Starts on a free loopback port; returns the base URL. */
    public String start() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = new HashMap<String, String>();
        parse(p, exchange.getRequestURI().getRawQuery());
        Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        parse(p, form.hasNext() ? form.next() : null);
        String body = mGson.toJson(answer(path, p));
        if (path.startsWith("/passport/login")) {
            String token = Long.toHexString(mRandom.nextLong());
            mTokens.add(token);
            exchange.getResponseHeaders().add("Location", "/passport/done?bfb_token=" + token);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        } else if (path.startsWith("/passport/")) {
            body = "<form action=\"/passport/login\" method=\"post\"><input name=\"user\"><input name=\"pass\" type=\"password\"><button>登录</button></form>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", (path.startsWith("/passport/") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parse(Map<String, String> p, String text) throws java.io.UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        if (path.matches("/api/0/pay/0/wireless/0/(direct|transfer2card|reservable|charge_request)/0")) {
            return payContent(path, p);
        } else if (path.startsWith("/_u/wireless/card_info")) {
            return cardInfo(p);
        } else if (path.startsWith("/_u/wireless/card_check")) {
            String id = decrypt(p.get("identity_code"));
            String phone = decrypt(p.get("phone_number"));
            if (!phone.matches("1\\d{10}") || !id.matches("\\d{17}[\\dXx]")) {
                return error(CARD_DETAILS_REJECTED, "身份证号或手机号与银行预留信息不符");
            }
            CheckCardInfoResponse.Content content = new CheckCardInfoResponse.Content();
            content.send_sms_by_bfb = true;
            return ok(content);
        } else if (path.startsWith("/_u/wireless/send_sms")) {
            lastSmsCode = String.valueOf(100000 + mRandom.nextInt(900000));
            System.out.println("[wallet stand-in] SMS code to " + decrypt(p.get("phone_number")) + ": " + lastSmsCode);
            return ok(null);
        } else if (path.startsWith("/_u/cashdesk/wireless_pay")) {
            JsonObject wrong = wrongCode(p);
            return wrong != null ? wrong : payResult == 0 ? ok(null)
                    : error(payResult, payResult == CALL_KEFU ? "支付遇到问题，请联系客服" : "订单未支付");
        } else if (path.startsWith("/_u/wireless/")) {
            return change(path, p);
        }
        return error(BAD_REQUEST, "未知请求 " + path);
    }

    private JsonObject payContent(String path, Map<String, String> p) {
        if (!account.signed_in && !mTokens.contains(p.get("token"))) {
            return error(NEED_LOGIN, "请先登录");
        }
        DirectPayContentResponse.Content content = new DirectPayContentResponse.Content();
        content.user = new DirectPayContentResponse.UserInfo();
        content.user.has_mobile_pwd = mPasswordMd5 != null ? "1" : "0";
        DirectPayPostInfo post = new DirectPayPostInfo();
        post.order_no = p.get("order_no");
        post.sp_no = p.get("sp_no");
        post.amount = p.get("total_amount");
        post.deposit_amount = post.amount;
        post.count = "1";
        content.pay = new DirectPayPay();
        content.pay.easypay = new DirectPayPay.Easypay();
        content.pay.easypay.post_info = post;
        content.pay.easypay.bind_card_arr = account.cards.toArray(new BondCard[0]);
        // Transfers and balance charges can't be paid from the balance
        if (path.contains("/direct/") || path.contains("/reservable/")) {
            content.pay.balance = new DirectPayPay.Balance();
            content.pay.balance.balance_amount = account.balance;
            content.pay.balance.post_info = post;
        }
        if (account.discount != null && post.amount != null) {
            content.pay.discount = new DirectPayPay.Discount();
            content.pay.discount.discount_info = new DirectPayPay.DiscountInfo();
            content.pay.discount.discount_info.amount_user_pay =
                    String.valueOf(Long.parseLong(post.amount) - Long.parseLong(account.discount));
        }
        if (!path.contains("charge_request")) {
            content.sp = new DirectPayContentResponse.SpInfo();
            content.sp.sp_no = post.sp_no;
            content.sp.goods_name = p.get("goods_name");
        }
        return ok(content);
    }

    // A bound card by its number, or a new card: 16 digits are a credit card, other lengths debit
    private JsonObject cardInfo(Map<String, String> p) {
        String bound = p.get("card_no_bind");
        String number = bound != null && !bound.isEmpty() ? bound : decrypt(p.get("card_no"));
        BondCard card = boundCard(number);
        if (card == null && !number.matches("\\d{12,19}")) {
            return error(BAD_REQUEST, "卡号不正确");
        }
        GetCardInfo info = new GetCardInfo();
        info.card_info = new GetCardInfo.CardInfo();
        info.card_info.card_type = card != null ? card.card_type : number.length() == 16 ? 1 : 0;
        if ("1".equals(p.get("is_transfer")) && info.card_info.card_type == 1) {
            return error(CARD_NOT_USABLE, "转账和余额充值只支持储蓄卡");
        }
        return ok(info);
    }

    // Checks the SMS code or the password; sets a new password, or completes a bound card's details
    private JsonObject change(String path, Map<String, String> p) {
        JsonObject wrong = wrongCode(p);
        BondCard card = boundCard(decrypt(p.get("card_no")));
        if (wrong != null) {
            return wrong;
        } else if (path.contains("reset_pass")) {
            String md5 = decrypt(p.get("mobile_pass"));
            if (!MD5.toMD5(md5 + decrypt(p.get("seed"))).equals(p.get("mobile_pass_confirm"))) {
                return error(BAD_REQUEST, "两次输入的密码不一致");
            }
            mPasswordMd5 = md5;
        } else if (path.contains("card_repair") && card != null) {
            card.true_name = p.get("true_name");
            card.mobile = decrypt(p.get("phone_number"));
            card.valid_date = decrypt(p.get("valid_date"));
            card.verify_code = decrypt(p.get("cvv2"));
        }
        return ok(null);
    }

    // The SMS code when one came, else the password (MD5(MD5(password) + seed), the seed encrypted):
    // the error answer, or null when right
    private JsonObject wrongCode(Map<String, String> p) {
        String vcode = p.get("vcode");
        if (vcode != null && !vcode.isEmpty()) {
            return vcode.equals(lastSmsCode) ? null : error(SMS_CODE_WRONG, "验证码错误");
        }
        boolean right = mPasswordMd5 != null
                && MD5.toMD5(mPasswordMd5 + decrypt(p.get("seed"))).equals(p.get("mobile_pwd"));
        return right ? null : error(PASSWORD_WRONG, "支付密码错误");
    }

    private BondCard boundCard(String number) {
        for (BondCard card : account.cards) {
            if (card.account_no.equals(number)) {
                return card;
            }
        }
        return null;
    }

    private static String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CLIENT_KEY_1, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private JsonObject ok(Object content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.addProperty("msg", "");
        if (content != null) {
            answer.add("content", mGson.toJsonTree(content));
        }
        return answer;
    }

    private static JsonObject error(int ret, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        return answer;
    }
}
