/*
 * Drives one payment the way a merchant app would, inside Robolectric: it starts a WalletStub
 * loaded with an account, calls BaiduPay.doPay with an order and prints the PayCallBack result if
 * one arrives. doPay only records the WelcomeActivity intent, so the test creates that screen
 * itself with open. It then waits through WalletTestBase.await and creates whatever screen came
 * next, or else prints the latest dialog. The account file, order and pay source come from system
 * properties, each with a default.
 */
package com.baidu.android.pay.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.stub.WalletStub;
import com.baidu.android.pay.ui.WalletTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the merchant app: starts the wallet stand-in with an account, pays an order through
 * BaiduPay, and prints the screen that opens and any PayCallBack result. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantExample {

    @Test
    public void pay() throws Exception {
        WalletStub stub = new WalletStub(WalletStub.readAccount(System.getProperty("account", "stubs/account.json")));
        System.out.println("wallet stand-in at " + WalletTestBase.startStub(stub));
        // An empty payFrom property becomes null, which is what doPay takes for an order with no
        // special source.
        String payFrom = System.getProperty("payFrom", "");
        BaiduPay.getInstance().doPay(RuntimeEnvironment.getApplication(), System.getProperty("order", WalletTestBase.ORDER),
                payFrom.isEmpty() ? null : payFrom, new PayCallBack() {
                    @Override
                    public void onPayResult(int stateCode, String payDesc) {
                        System.out.println("PayCallBack.onPayResult(" + stateCode + ", " + payDesc + ")");
                    }

                    @Override
                    public boolean isHideLoadingDialog() {
                        // False keeps the library's loading page shown while the pay content
                        // loads.
                        return false;
                    }
                });
        // Robolectric records started activities instead of launching them, so this picks up the
        // WelcomeActivity intent that doPay started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        open(intent);
        WalletTestBase.await();
        // This is whatever screen the welcome screen started after the wait; when it started none,
        // the latest dialog is printed instead.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            System.out.println("screen: " + next.getComponent().getShortClassName());
            print(open(next).getWindow().getDecorView());
        } else if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("dialog:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        stub.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the screen through create, start and resume, so its onCreate has run and
        // its views exist before the caller reads them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // The texts the user sees
    private static void print(View view) {
        // A hidden view's whole subtree is skipped, because the method returns before any children
        // are visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
