/*
 * Names the statistics events as string constants, for paying, one-key paying and pay timings.
 */
package com.baidu.android.pay.util;

public final class StatServiceEvent {
    public static final String PAY_START = "payStart";
    public static final String ONE_KEY_CLICK_PAY = "oneKeyClickPay";
    public static final String TIME_ALL_PAY = "timeAllPay";
    public static final String TIME_PAY = "timePay";
}
