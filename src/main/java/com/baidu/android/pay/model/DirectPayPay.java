/*
 * Pay options in the pay content. PayDataManager.processPayInfo reads the bound cards from easypay
 * and the amount from balance, and each post_info holds the order fields that PayRequester sends
 * with a payment.
 */
package com.baidu.android.pay.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The pay part of the pay content: card pay, balance pay and the discount.
 */
public class DirectPayPay implements Serializable {
    public Easypay easypay;
    public Balance balance;
    public Discount discount;

    public static class Easypay implements Serializable {
        public DirectPayPostInfo post_info;
        public BondCard[] bind_card_arr;
    }

    public static class Balance implements Serializable {
        public DirectPayPostInfo post_info;
        // fen
        public String balance_amount;
    }

    public static class Discount implements Serializable {
        public DiscountInfo discount_info;

        public boolean hasDiscount() {
            // A discount counts only when discount_info exists and its amount_user_pay is not
            // empty.
            return discount_info != null && !TextUtils.isEmpty(discount_info.amount_user_pay);
        }
    }

    public static class DiscountInfo implements Serializable {
        // fen
        public String amount_user_pay;
    }
}
