/*
 * Holds the pay-content response until PayDataManager signals that the discount has been handled.
 */
package com.baidu.android.pay.ui;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.DirectPayContentResponse;

/**
 * Goes on with the discounted price once PayDataManager has applied the discount; cancels when the
 * pay content can't be used.
 */
final class DiscountResultListener implements PayDataManager.DiscountListener {
    final WelcomeActivity mActivity;
    final DirectPayContentResponse mResponse;

    DiscountResultListener(WelcomeActivity activity, DirectPayContentResponse response) {
        mActivity = activity;
        mResponse = response;
    }

    @Override
    public final void onDiscountHandled() {
        // Read only after the discount, so mPrice holds the discounted amount before
        // setUserInfoData uses the response.
        mActivity.mPrice = PayDataManager.getInstance().getPayRequest().mPrice;
        if (!mActivity.setUserInfoData(mResponse)) {
            mActivity.callBackClientCancel();
        }
    }
}
