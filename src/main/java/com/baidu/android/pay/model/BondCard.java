/*
 * One bound card as Gson reads it from the pay content, with the checks PayDataManager uses to
 * pick usable cards and debit cards.
 */
package com.baidu.android.pay.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A card bound to the user's wallet.
 */
public class BondCard implements Serializable {
    // 1 is a credit card, anything else a debit card
    public int card_type;
    public String bank_name;
    public String account_no;
    public String mobile;
    public String true_name;
    public String account_bank_code;
    public String verify_code;
    public String valid_date;
    // "1" when paying with the card needs an SMS code
    public String need_sms_code;

    // Complete with the holder's name and mobile on file; a credit card also needs its CVV and date
    public boolean isComplete() {
        // TextUtils.isEmpty treats null and empty alike. Example: a card_type 0 card with a name
        // and mobile is complete, while a card_type 1 card also needs verify_code and valid_date.
        return !TextUtils.isEmpty(true_name) && !TextUtils.isEmpty(mobile) && (card_type != 1 || (hasCvv() && hasDate()));
    }

    public boolean pay_need_sms_code() {
        return "1".equals(need_sms_code);
    }

    public boolean hasCvv() {
        return !TextUtils.isEmpty(verify_code);
    }

    public boolean hasDate() {
        return !TextUtils.isEmpty(valid_date);
    }
}
