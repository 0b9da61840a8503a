/*
 * Card lookup result as Gson reads it; BindInfo keeps it through setmBankInfo.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * What the wallet knows of a card number.
 */
public class GetCardInfo implements Serializable {
    public CardInfo card_info;

    public static class CardInfo implements Serializable {
        // 1 is a credit card
        public int card_type;
    }
}
