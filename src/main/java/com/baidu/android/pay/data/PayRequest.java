/*
 * Keeps the merchant's order string and takes the price from its total_amount pair. For example,
 * a=1&total_amount=1000 gives mPrice 1000; a later total_amount pair wins, no such pair leaves
 * mPrice null, and the value is not URL-decoded.
 */
package com.baidu.android.pay.data;

/**
 * The merchant's order: its order string, the total_amount in it (fen) and where the pay comes from.
 */
public class PayRequest {
    public final String mParams;
    /**
     * PayDataManager.handleDiscount replaces this with the discounted amount.
     */
    public String mPrice;
    public final String payFrom;

    public PayRequest(String params, String payFrom) {
        mParams = params;
        this.payFrom = payFrom;
        if (params != null) {
            for (String pair : params.split("&")) {
                if (pair.startsWith("total_amount=")) {
                    mPrice = pair.substring("total_amount=".length());
                }
            }
        }
    }

    public String getPayFrom() {
        return payFrom;
    }
}
