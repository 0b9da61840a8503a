package com.baidu.android.pay.ui;

import org.junit.Test;

public class SmokeTest extends WalletTestBase {
    @Test
    public void smoke() throws Exception {
        pay(account("123456", "500", card(0, "1234")), ORDER, null);
        PwdPayActivity a = open(PwdPayActivity.class);
        System.out.println(text(a, "pay_amount") + " / " + text(a, "pay_balance_amount_tip"));
    }
}
