/*
 * Base for the payment screen tests under Robolectric. pay(account, ...) replaces the loopback
 * HTTP server with a new WalletStub for the account and points the library at it. It then calls
 * BaiduPay.doPay with a callback that appends each state code to results. Finally it opens the
 * welcome screen and waits in await() until no request thread runs and the main looper is idle.
 * open() then takes the started screens one at a time in start order, and the view, text, dialog
 * and fill helpers find views by resource name through ResourceHelper.
 */
package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.request.RequestBuilder;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.stub.WalletStub;
import com.baidu.android.pay.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Runs the library against the wallet stand-in as a merchant app would. */
@RunWith(RobolectricTestRunner.class)
public abstract class WalletTestBase {
    /**
     * total_amount is in fen, so 1200 is shown as 12.00元.
     */
    public static final String ORDER = "order_no=9001&sp_no=7001&goods_name=ABCDEFGH&total_amount=1200";
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * State codes from the callback, in arrival order; an empty list means no callback came. Tests
     * that pay twice clear it in between.
     */
    protected final List<Integer> results = new ArrayList<Integer>();
    /**
     * Replaced by every pay(account, ...) call, so settings such as payResult must be made after
     * that call.
     */
    protected WalletStub stub;
    protected String host;

    @After
    public void stopStub() {
        // Null when a test never started a server through pay(account, ...).
        if (stub != null) {
            stub.stop();
        }
    }

    protected static WalletStub.Account account(String password, String balance, BondCard... cards) {
        WalletStub.Account account = new WalletStub.Account();
        // Signed in by default, so payment content is answered without a token; tests clear this
        // to force sign-in.
        account.signed_in = true;
        account.password = password;
        account.balance = balance;
        for (BondCard card : cards) {
            account.cards.add(card);
        }
        return account;
    }

    // A complete card: debit (type 0) with a 19-digit number, credit (type 1) with CVV and date
    public static BondCard card(int type, String last4) {
        BondCard card = new BondCard();
        card.card_type = type;
        card.bank_name = "银行" + last4;
        // Debit numbers get 15 + 4 = 19 digits and credit numbers 12 + 4 = 16. The server treats a
        // new 16-digit number as a credit card.
        card.account_no = (type == 1 ? "436742000000" : "622588000000000") + last4;
        card.mobile = "13800000000";
        card.true_name = "张三";
        card.verify_code = type == 1 ? "123" : null;
        card.valid_date = type == 1 ? "1228" : null;
        return card;
    }

    public static String startStub(WalletStub stub) throws Exception {
        String host = stub.start();
        // Both the wallet.host property and RequestBuilder.passportUrl are pointed at the loopback
        // server before any payment starts. noAnswerIsAnError calls this directly to aim at a
        // server it then stops.
        System.setProperty("wallet.host", host);
        RequestBuilder.passportUrl = host + "/passport/";
        return host;
    }

    /** Starts the stand-in and the payment; returns WelcomeActivity once the pay content is handled. */
    protected WelcomeActivity pay(WalletStub.Account account, String order, String payFrom) throws Exception {
        // Stops any server left from an earlier pay in the same test before the field is
        // overwritten.
        stopStub();
        stub = new WalletStub(account);
        host = startStub(stub);
        return pay(order, payFrom);
    }

    protected WelcomeActivity pay(String order, String payFrom) throws Exception {
        BaiduPay.getInstance().doPay(app, order, payFrom, new PayCallBack() {
            @Override
            public void onPayResult(int stateCode, String payDesc) {
                results.add(stateCode);
            }

            @Override
            public boolean isHideLoadingDialog() {
                return false;
            }
        });
        // doPay starts WelcomeActivity, and building it here runs its lifecycle. await() then lets
        // its requests finish and their answers run.
        WelcomeActivity welcome = open(WelcomeActivity.class);
        await();
        return welcome;
    }

    /** Waits until the requests are answered and their answers are handled on the main thread. */
    public static void await() throws InterruptedException {
        // This loops because answers handled on the main looper can send new requests. It ends
        // only when no request thread is found after the looper has gone idle. There is no
        // timeout, so a request that never ends hangs the test.
        do {
            while (requesting()) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (requesting());
    }

    private static boolean requesting() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Requests are recognised only by thread name: any live thread named ebpay-request
            // counts.
            if (thread.getName().equals("ebpay-request")) {
                return true;
            }
        }
        return false;
    }

    /** Opens the screen the library started last; it must be of the given class. */
    protected <T extends Activity> T open(Class<T> cls) {
        // Takes the next started intent off the queue, so each call consumes one. With none left
        // the intent is null and getComponent throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen is ready for clicks.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, String id) {
        // The id is looked up by name at run time. The cast is unchecked, so a wrong view type
        // fails with ClassCastException where the caller uses the result.
        return (T) activity.findViewById(ResourceHelper.getIdentifier(activity, "id", id));
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected int id(String name) {
        return ResourceHelper.getIdentifier(app, "id", name);
    }

    protected static ConfirmDialog confirmDialog() {
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(ResourceHelper.getIdentifier(dialog.getContext(), "id", "dialog_message")))
                .getText().toString();
    }

    protected void clickDialog(String button) throws Exception {
        // Always acts on the most recent dialog. await() lets any request the click sends be
        // answered before the test goes on.
        ShadowDialog.getLatestDialog().findViewById(id(button)).performClick();
        await();
    }

    /** Types the six digits into the password dialog and confirms them. */
    protected void confirmPwd(String pwd) throws Exception {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id("pwd_dialog_input"))).setText(pwd);
        clickDialog("pwd_dialog_ok");
    }

    /** Fills a screen's inputs (id, value pairs) and presses the button. */
    protected static void fill(Activity activity, String button, String... idValues) throws Exception {
        // idValues alternate id and value. An odd count makes idValues[i + 1] throw before the
        // button is pressed.
        for (int i = 0; i < idValues.length; i += 2) {
            ((TextView) view(activity, idValues[i])).setText(idValues[i + 1]);
        }
        view(activity, button).performClick();
        await();
    }
}
