/*
 * Drives the bind screens end to end against WalletStub. It covers binding a new card and paying,
 * verifying a picked bound card, setting a new password after a forgotten one, completing a card
 * that lacks a phone, and the rejections. Each test opens the screens in order, fills named
 * fields, presses the named button, then checks toasts, dialogs, the stub's state and the result
 * list.
 */
package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.stub.WalletStub;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5 and 6: bind a card and pay, pick a bound card, reset the password, complete a card. */
public class BindFlowTest extends WalletTestBase {
    private static final String DEBIT_NO = "6222000000000000123";
    /**
     * Field name and value pairs for the holder screen; the credit set adds the valid date and
     * CVV.
     */
    private static final String[] HOLDER = {"true_name", "张三", "id_card", "110101199001011234", "phone", "13800000000"};
    private static final String[] CREDIT_HOLDER = {"true_name", "张三", "id_card", "110101199001011234", "phone",
            "13800000000", "valid_date", "1228", "cvv2", "321"};

    /** From the card number through the holder's details to the SMS step, with the code sent. */
    private BindThirdActivity toSmsStep(BindFirstActivity first, String cardNo, Class<? extends BindSecondActivity> second,
            String... details) throws Exception {
        fill(first, "btn_next", "card_no", cardNo);
        fill(open(second), "btn_next", details);
        BindThirdActivity third = open(BindThirdActivity.class);
        view(third, "get_sms").performClick();
        await();
        // Sending the code disables get_sms, which shows the request went out.
        assertFalse(view(third, "get_sms").isEnabled());
        return third;
    }

    @Test
    public void source0BindsANewCardAndPaysWithTheSmsCode() throws Exception {
        pay(account("", "0"), ORDER, null);
        BindFirstActivity first = open(BindFirstActivity.class);
        // This number leads to the credit holder screen, which also asks for the valid date and
        // CVV.
        fill(first, "btn_next", "card_no", "4367420000009999");
        BindSecondCreditAcitvity second = open(BindSecondCreditAcitvity.class);
        fill(second, "btn_next", CREDIT_HOLDER);
        BindThirdActivity third = open(BindThirdActivity.class);
        view(third, "get_sms").performClick();
        await();
        fill(third, "btn_next", "sms_code", "000000");
        // A wrong code is refused by toast, and the send button comes back on.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(view(third, "get_sms").isEnabled());
        fill(third, "btn_next", "sms_code", stub.lastSmsCode);
        // The stub's pay result is not yet success, so even the right code leaves the order
        // unpaid.
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        stub.payResult = 0;
        fill(third, "btn_next");
        // With a success result, pressing next again pays, the merchant gets 0, and all three
        // screens finish.
        assertEquals(Arrays.asList(0), results);
        assertTrue(first.isFinishing() && second.isFinishing() && third.isFinishing());
    }

    @Test
    public void backOnTheFirstBindScreenCancelsAndOnALaterOneGoesBack() throws Exception {
        pay(account("", "0", card(0, "1234")), ORDER, null);
        SelectBindCardActivity select = open(SelectBindCardActivity.class);
        ((LinearLayout) shadowOf(select).getContentView()).getChildAt(1).performClick();
        BindFirstActivity first = open(BindFirstActivity.class);
        view(first, "title_back").performClick();
        // Back on the first bind screen only closes that screen; the merchant hears nothing yet.
        assertTrue(first.isFinishing() && results.isEmpty());
        select.onBackPressed();
        // Back on the card list reports 2.
        assertEquals(Arrays.asList(2), results);
    }

    @Test
    public void source2VerifiesThePickedCardAndPaysWithTheConfirmedPassword() throws Exception {
        BondCard bound = card(0, "1234");
        bound.mobile = null;
        pay(account("123456", "0", card(1, "5678"), bound), ORDER, "pay_from_zhuanzhang");
        confirmPwd("123456");
        LinearLayout list = (LinearLayout) shadowOf(open(SelectBindCardActivity.class)).getContentView();
        // For a transfer only the debit card is listed, plus the new-card row, which makes two
        // rows.
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        BindFirstActivity first = open(BindFirstActivity.class);
        assertEquals(2, first.mBindInfo.getmBindFrom());
        // A picked card's number is fixed, so its field is disabled.
        assertFalse(view(first, "card_no").isEnabled());
        stub.payResult = 0;
        BindThirdActivity third = toSmsStep(first, bound.account_no, BindSecondActivity.class, HOLDER);
        // The password confirmed before the list is carried to the SMS step and pays there.
        assertEquals("123456", third.mBindInfo.mPwd);
        fill(third, "btn_next", "sms_code", stub.lastSmsCode);
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void source3SetsANewPasswordAndGoesBackToPay() throws Exception {
        pay(account("123456", "0", card(0, "1234")), ORDER, null);
        // The forgotten-password link starts the bind flow from the pay screen.
        view(open(PwdPayActivity.class), "forget_pwd").performClick();
        BindThirdActivity third = toSmsStep(open(BindFirstActivity.class), DEBIT_NO, BindSecondActivity.class, HOLDER);
        fill(third, "btn_next", "sms_code", stub.lastSmsCode);
        // After the code, the dialog asks for the new password, which is not checked.
        confirmPwd("654321");
        PwdPayActivity again = open(PwdPayActivity.class);
        // The pay screen is reopened with CLEAR_TOP, so the screens above it are cleared.
        assertTrue((again.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        stub.payResult = 0;
        fill(again, "btn_pay", "pwdInputBox", "654321");
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void source5CompletesTheCardSoItCanBePaidWith() throws Exception {
        BondCard incomplete = card(1, "5678");
        // A card with no phone must be completed before it can pay.
        incomplete.mobile = null;
        pay(account("123456", "0", card(0, "1234"), incomplete), ORDER, null);
        PwdPayActivity screen = open(PwdPayActivity.class);
        view(screen, "bank_bg_layout").performClick();
        ((LinearLayout) view(screen, "tip_list_layout")).findViewWithTag(1).performClick();
        // Tapping the incomplete card shows a dialog whose positive button starts completion.
        clickDialog("dialog_positive");
        BindThirdActivity third = toSmsStep(open(BindFirstActivity.class), incomplete.account_no,
                BindSecondCredit2Activity.class, HOLDER);
        // The holder screen set no valid date, so 1228 comes from the bound card.
        assertEquals("1228", third.mBindInfo.getmValidDate());
        fill(third, "btn_next", "sms_code", stub.lastSmsCode);
        confirmPwd("000000");
        // A wrong password clears the SMS code, so the code must be entered again.
        assertEquals("", third.mSmsCodeInput.getText().toString());
        fill(third, "btn_next", "sms_code", stub.lastSmsCode);
        confirmPwd("123456");
        // The stub now holds the phone on that card.
        assertEquals("13800000000", stub.account.cards.get(1).mobile);
        screen = open(PwdPayActivity.class);
        view(screen, "bank_bg_layout").performClick();
        ((LinearLayout) view(screen, "tip_list_layout")).findViewWithTag(1).performClick();
        // Picking the completed card now shows its masked number.
        assertEquals("****5678", text(screen, "tip_content"));
        stub.payResult = 0;
        fill(screen, "btn_pay", "pwdInputBox", "123456");
        assertEquals(Arrays.asList(0), results);
    }

    @Test
    public void rejectedCardsAreExplained() throws Exception {
        pay(account("", "0"), ORDER, "pay_from_zhuanzhang");
        clickDialog("dialog_positive");
        BindFirstActivity first = open(BindFirstActivity.class);
        fill(first, "btn_next", "card_no", "4367420000001111");
        // A credit number is refused for a transfer with a debit-only message.
        assertEquals("转账和余额充值只支持储蓄卡", message(confirmDialog()));

        fill(first, "btn_next", "card_no", DEBIT_NO);
        fill(open(BindSecondActivity.class), "btn_next", "true_name", "张三", "id_card", "1101", "phone", "138");
        // Holder details that do not match the bank's records are reported by toast.
        assertEquals("身份证号或手机号与银行预留信息不符", ShadowToast.getTextOfLatestToast());
    }
}
