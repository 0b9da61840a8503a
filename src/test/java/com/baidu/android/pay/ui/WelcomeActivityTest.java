/*
 * Tests how the welcome screen routes a new payment according to the server's payment content: to
 * password pay, to a dialog, to a password check or to card binding. Each case is checked through
 * the next started screen, its bind_base_from extra and the callback codes. Each pay(account, ...)
 * runs against a new server built from the account. The last tests cover a hand-made content
 * bundle, an unreachable server and the sign-in round trip through LoginActivity.
 */
package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.stub.WalletStub;
import com.baidu.android.pay.util.Account;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1, start a payment, and job 2, sign in when the wallet asks. */
public class WelcomeActivityTest extends WalletTestBase {

    @Test
    public void enoughBalanceGoesToPasswordPay() throws Exception {
        // A balance of 1200 equals the 1200 total and is enough. The password pay screen shows
        // 12.00元 and the welcome screen finishes.
        WelcomeActivity welcome = pay(account("123456", "1200"), ORDER, null);
        assertEquals("12.00元", text(open(PwdPayActivity.class), "pay_amount"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void shortBalanceWithoutUsableCardAsksDialog25() throws Exception {
        pay(account("123456", "500"), ORDER, null);
        // A balance of 500 against 1200 with no card: a dialog offers 5.00 from the balance and
        // 7.00 more. Declining reports code 2.
        assertEquals("使用钱包余额5.00元，还需支付7.00元", message(confirmDialog()));
        clickDialog("dialog_negative");
        assertEquals(Arrays.asList(2), results);

        results.clear();
        // A new payment. Confirming the dialog asks for the password first, then starts
        // BindFirstActivity with bind_base_from 0, with no callback yet.
        pay(account("123456", "500"), ORDER, null);
        clickDialog("dialog_positive");
        // no card: the password comes first, then a first card is bound
        confirmPwd("123456");
        assertEquals(0, open(BindFirstActivity.class).getIntent().getIntExtra("bind_base_from", -1));
        assertTrue(results.isEmpty());
    }

    @Test
    public void transferOrChargeWithoutDebitCardAsksDialog3() throws Exception {
        for (String payFrom : new String[] {"pay_from_zhuanzhang", "pay_from_balance_charge"}) {
            // The only card is a credit card, so for both a transfer and a balance charge a dialog
            // asks for a debit card. Confirming starts BindFirstActivity.
            pay(account("123456", "5000", card(1, "5678")), ORDER, payFrom);
            assertTrue(message(confirmDialog()).contains("请添加一张储蓄卡"));
            clickDialog("dialog_positive");
            open(BindFirstActivity.class);
        }
        // Without a password or a card, closing the dialog cancels with code 2.
        pay(account("", "0"), ORDER, "pay_from_zhuanzhang");
        clickDialog("dialog_close");
        assertEquals(Arrays.asList(2), results);
    }

    @Test
    public void withoutPasswordBindsACard() throws Exception {
        // No password: with a card the next screen is SelectBindCardActivity with bind_base_from
        // 2; without one it is BindFirstActivity with 0.
        pay(account("", "0", card(0, "1234")), ORDER, null);
        assertEquals(2, open(SelectBindCardActivity.class).getIntent().getIntExtra("bind_base_from", -1));
        pay(account("", "0"), ORDER, null);
        assertEquals(0, open(BindFirstActivity.class).getIntent().getIntExtra("bind_base_from", -1));
    }

    @Test
    public void passwordWithoutUsableCardIsCheckedFirst() throws Exception {
        BondCard incomplete = card(1, "5678");
        // Without a CVV the credit card is incomplete, so the password is asked at once in a
        // dialog.
        incomplete.verify_code = null;
        pay(account("123456", "0", incomplete), ORDER, null);
        // A wrong password shows a toast and cancels with code 2; the right one leads to choosing
        // a card.
        confirmPwd("654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(2), results);

        pay(account("123456", "0", incomplete), ORDER, null);
        confirmPwd("123456");
        open(SelectBindCardActivity.class);
    }

    @Test
    public void discountIsAppliedFirst() throws Exception {
        WalletStub.Account account = account("123456", "1000");
        // 200 fen off 1200 leaves 1000, which the balance of 1000 covers, so password pay shows
        // 10.00元.
        account.discount = "200";
        pay(account, ORDER, null);
        // 10.00 after the discount: the balance is enough
        assertEquals("10.00元", text(open(PwdPayActivity.class), "pay_amount"));
    }

    @Test
    public void contentWithoutUserOrPayCancels() throws Exception {
        WelcomeActivity welcome = pay(account("123456", "1200"), ORDER, null);
        // Content with neither user nor pay, handed straight to handlePayContent, cancels with
        // code 2.
        Bundle bundle = new Bundle();
        DirectPayContentResponse response = new DirectPayContentResponse();
        response.content = new DirectPayContentResponse.Content();
        bundle.putSerializable("extra_pay_result", response);
        WelcomeActivity.handlePayContent(welcome, bundle);
        assertEquals(Arrays.asList(2), results);
    }

    @Test
    public void noAnswerIsAnError() throws Exception {
        // Started and stopped at once, so the host points to a closed port. It is kept local, so
        // stopStub doesn't stop it again, and the payment reports -1.
        WalletStub closed = new WalletStub(account("", "0"));
        startStub(closed);
        closed.stop();
        pay(ORDER, null);
        assertEquals(Arrays.asList(-1), results);
    }

    @Test
    public void signInWhenTheWalletAsks() throws Exception {
        WalletStub.Account account = account("123456", "1200");
        // While not signed in, payment content is answered NEED_LOGIN until a token from the login
        // form comes with the request.
        account.signed_in = false;
        WelcomeActivity welcome = pay(account, ORDER, null);
        LoginActivity login = open(LoginActivity.class);
        // Posts the login form to the server directly with redirects off. The Location header
        // carrying bfb_token can then be handed to the login screen as its next page.
        HttpURLConnection connection = (HttpURLConnection) new URL(host + "/passport/login").openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.getOutputStream().write("user=u&pass=p".getBytes());
        login.onPageStarted(host + connection.getHeaderField("Location"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The login result is handed back by hand. With RESULT_OK the payment content is asked for
        // again and now reaches password pay.
        welcome.onActivityResult(101, Activity.RESULT_OK, null);
        await();
        open(PwdPayActivity.class);

        // A new server with the same signed-out account. Cancelling sign-in reports code 4 and
        // leaves the stored bfb token empty.
        welcome = pay(account, ORDER, null);
        welcome.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(4), results);
        assertEquals("", Account.getInstance(app).getBfbToken());
    }
}
