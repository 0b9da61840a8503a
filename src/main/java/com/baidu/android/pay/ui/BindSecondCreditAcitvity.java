/*
 * Adds the valid date and CVV2 inputs to the debit step and its own handler.
 */
package com.baidu.android.pay.ui;

import android.os.Handler;

/**
 * Second bind step for a credit card: also its valid date and CVV2.
 */
public class BindSecondCreditAcitvity extends BindSecondActivity {

    @Override
    String[] inputNames() {
        return new String[] {"true_name", "id_card", "phone", "valid_date", "cvv2"};
    }

    @Override
    Handler resultHandler() {
        return new BindSecondCreditResultHandler(this);
    }

    @Override
    void onNext() {
        // Set these before super.onNext, which reads them into the request pairs.
        mBindInfo.setmValidDate(text("valid_date"));
        mBindInfo.setmCvv(text("cvv2"));
        super.onNext();
    }
}
