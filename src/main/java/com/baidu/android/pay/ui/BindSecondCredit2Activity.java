/*
 * Keeps the debit step's three inputs and request; only the answer goes to
 * BindSecondCredit2ResultHandler.
 */
package com.baidu.android.pay.ui;

import android.os.Handler;

/**
 * Second bind step for a credit card whose CVV and valid date the wallet has on file.
 */
public class BindSecondCredit2Activity extends BindSecondActivity {

    @Override
    Handler resultHandler() {
        return new BindSecondCredit2ResultHandler(this);
    }
}
