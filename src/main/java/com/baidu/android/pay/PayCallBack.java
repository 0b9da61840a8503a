package com.baidu.android.pay;

/**
 * Implemented by the merchant app and handed to BaiduPay.doPay.
 */
public interface PayCallBack {
    /** stateCode: 0 paid, 2 cancelled, any other value the error code. */
    void onPayResult(int stateCode, String payDesc);

    /** True hides the library's loading page while the pay content loads. */
    boolean isHideLoadingDialog();
}
