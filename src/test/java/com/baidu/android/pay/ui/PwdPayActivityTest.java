/*
 * Tests the password payment screen from start to finish. Each test builds an account, starts a
 * payment through pay(), takes the PwdPayActivity that the welcome screen started, types a
 * password and presses pay. It then checks toasts, inline tips, dialogs, the callback codes
 * collected in results and the next screen started. Every pay(account, ...) call replaces the
 * server, so any change to stub.payResult must come after openPay. Amounts are fen on the server
 * and are shown in yuan, so the ORDER total of 1200 reads as 12.00元.
 */
package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.model.BindInfo;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.stub.WalletStub;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 3: pay with the password. */
public class PwdPayActivityTest extends WalletTestBase {

    /**
     * Starts a payment on a fresh server for the account and takes the next started screen. That
     * screen must be PwdPayActivity, or open() fails the test.
     */
    private PwdPayActivity openPay(WalletStub.Account account) throws Exception {
        pay(account, ORDER, null);
        return open(PwdPayActivity.class);
    }

    /**
     * Sets the password field directly and presses pay, then waits until the pay request is
     * answered and handled. Assertions after this call therefore see the outcome.
     */
    private static void payWith(PwdPayActivity screen, String pwd) throws Exception {
        ((TextView) view(screen, "pwdInputBox")).setText(pwd);
        view(screen, "btn_pay").performClick();
        await();
    }

    @Test
    public void paysByCardOnlyWhenTheWalletSaysPaid() throws Exception {
        PwdPayActivity screen = openPay(account("123456", "0", card(0, "1234")));
        // The ORDER's 1200 fen is shown as 12.00元. The debit card's number ends in 1234, and only
        // those last four digits are expected.
        assertEquals("12.00元", text(screen, "pay_amount"));
        assertEquals("****1234", text(screen, "tip_content"));
        // The pay button stays disabled until a password is typed.
        assertFalse(view(screen, "btn_pay").isEnabled());
        payWith(screen, "123456");
        // The server answers NOT_PAID unless told otherwise, so the screen shows that message as a
        // toast and never calls back.
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        // A new openPay starts a new server, so payResult is set after it; a value set before it
        // would be lost with the old server.
        screen = openPay(account("123456", "0", card(0, "1234")));
        stub.payResult = 0;
        payWith(screen, "123456");
        // Code 0 from the server reaches the merchant callback as state code 0 and closes the
        // screen.
        assertEquals(Arrays.asList(0), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paysByBalance() throws Exception {
        // A balance of 2000 fen covers the 1200 total and no card is given, so the balance tip is
        // shown.
        PwdPayActivity screen = openPay(account("123456", "2000"));
        assertEquals(View.VISIBLE, view(screen, "pay_amount_tip").getVisibility());
        stub.payResult = 0;
        payWith(screen, "123456");
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void wrongPasswordShowsTheErrorTipUntilTyping() throws Exception {
        PwdPayActivity screen = openPay(account("123456", "0", card(0, "1234")));
        // 111111 doesn't match the account password, so the server answers PASSWORD_WRONG. On this
        // screen that appears in the inline tip rather than as a toast.
        payWith(screen, "111111");
        assertEquals(View.VISIBLE, view(screen, "error_tip").getVisibility());
        assertEquals("支付密码错误", text(screen, "error_tip"));
        ((TextView) view(screen, "pwdInputBox")).setText("1");
        assertEquals(View.GONE, view(screen, "error_tip").getVisibility());
    }

    @Test
    public void customerServiceAnswerAsksDialog17() throws Exception {
        PwdPayActivity screen = openPay(account("123456", "0", card(0, "1234")));
        // CALL_KEFU makes the server answer with its customer-service message, which the screen
        // shows in a confirm dialog.
        stub.payResult = WalletStub.CALL_KEFU;
        payWith(screen, "123456");
        assertEquals("支付遇到问题，请联系客服", message(confirmDialog()));
        clickDialog("dialog_positive");
        // Confirming starts a dial intent, read from the activities the application started.
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void smsCardChecksThePasswordThenAsksTheCode() throws Exception {
        BondCard card = card(0, "1234");
        // need_sms_code "1" means a correct password leads on to the SMS screen instead of paying.
        card.need_sms_code = "1";
        payWith(openPay(account("123456", "0", card)), "000000");
        // For this card a wrong password comes back as a toast, not as the inline tip.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());

        payWith(openPay(account("123456", "0", card)), "123456");
        // The SMS screen gets the chosen card's number, with bind-from 0.
        BindThirdActivity third = open(BindThirdActivity.class);
        assertEquals(0, third.mBindInfo.getmBindFrom());
        assertEquals(card.account_no, third.mBindInfo.getmBankCard());
    }

    @Test
    public void cardListPicksCompleteCardsAndStartsTheBindScreens() throws Exception {
        BondCard incomplete = card(1, "9999");
        // A credit card without an expiry date counts as incomplete, listed beside two complete
        // cards.
        incomplete.valid_date = null;
        PwdPayActivity screen = openPay(account("123456", "0", card(0, "1234"), card(1, "5678"), incomplete));
        LinearLayout list = view(screen, "tip_list_layout");
        view(screen, "bank_bg_layout").performClick();
        // The bank row opens the card list. Tag 1 is the second card, the credit card ending 5678;
        // choosing it closes the list and shows it as the selected card.
        assertTrue(screen.bindingListShown);
        list.findViewWithTag(1).performClick();
        assertFalse(screen.bindingListShown);
        assertEquals("****5678", text(screen, "tip_content"));

        list.getChildAt(0).performClick();
        // Tag 2 is the incomplete card. Choosing it asks a confirm dialog, and confirming starts
        // BindFirstActivity with bind-from 5 and that card's data to complete.
        list.findViewWithTag(2).performClick();
        clickDialog("dialog_positive");
        BindFirstActivity first = open(BindFirstActivity.class);
        assertEquals(5, first.mBindInfo.getmBindFrom());
        assertEquals(incomplete.account_no, first.mCardData.account_no);

        // The last row of the list starts binding a new card with bind-from 0. Forgetting the
        // password also goes to BindFirstActivity, with bind-from 3.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals(0, open(BindFirstActivity.class).mBindInfo.getmBindFrom());
        view(screen, "forget_pwd").performClick();
        assertEquals(3, open(BindFirstActivity.class).mBindInfo.getmBindFrom());
    }

    @Test
    public void withNoCompleteCardNoneIsShownAndPayCloses() throws Exception {
        BondCard incomplete = card(0, "1234");
        // Without a mobile number the only card is incomplete.
        incomplete.mobile = null;
        pay(account("123456", "0", incomplete), ORDER, null);
        // Built directly from no intent instead of through open(), so no started screen is checked
        // or consumed.
        PwdPayActivity screen = Robolectric.buildActivity(PwdPayActivity.class).setup().get();
        // With no complete card the bank row can't be clicked, and paying just closes the screen.
        assertFalse(view(screen, "bank_bg_layout").isClickable());
        payWith(screen, "123456");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeAsksDialog18ThenCancels() throws Exception {
        PwdPayActivity screen = openPay(account("123456", "0", card(0, "1234")));
        // Close asks for confirmation, and confirming reports state code 2 to the callback.
        view(screen, "btn_close").performClick();
        assertEquals("确定放弃付款吗？", message(confirmDialog()));
        clickDialog("dialog_positive");
        assertEquals(Arrays.asList(2), results);
    }

    @Test
    public void shortBalanceShowsWhatIsStillDue() throws Exception {
        PwdPayActivity screen = openPay(account("123456", "500", card(0, "1234")));
        // The balance of 500 fen is short of the 1200 total: 5.00 is used and 12.00 - 5.00 = 7.00
        // is still due. The goods name is cut to five letters in this tip, pay_amount shows the
        // 7.00 due, and the separate goods name is hidden.
        assertEquals("ABCDE... 12.00元，钱包余额5.00元，还需支付7.00元", text(screen, "pay_balance_amount_tip"));
        assertEquals(View.GONE, view(screen, "goods_name").getVisibility());
        assertEquals("7.00元", text(screen, "pay_amount"));
    }
}
