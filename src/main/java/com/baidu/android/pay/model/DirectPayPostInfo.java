/*
 * PayRequester sends these five values under the same names, alongside the pay type and password.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The order fields the wallet hands out with the pay content and the pay request posts back.
 */
public class DirectPayPostInfo implements Serializable {
    public String order_no;
    public String sp_no;
    public String amount;
    public String deposit_amount;
    public String count;
}
