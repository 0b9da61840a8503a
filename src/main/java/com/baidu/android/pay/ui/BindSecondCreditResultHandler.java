/*
 * Handles the reply to the card check from BindSecondCreditAcitvity. Dialog 1 is dismissed first.
 * Only code -57344 is handled here, and every other code goes to BaseMessageHandler. That branch
 * copies send_sms_by_bfb from the CheckCardInfoResponse into mBindInfo when present and logs the
 * resulting flag. It then starts BindThirdActivity for a result with request code 0, carrying
 * mBindInfo in the activity's intent extras.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;

@SuppressLint("HandlerLeak")
final class BindSecondCreditResultHandler extends BaseMessageHandler {
    final BindSecondCreditAcitvity mActivity;

    BindSecondCreditResultHandler(BindSecondCreditAcitvity activity) {
        super(activity);
        mActivity = activity;
    }

    public final void handleMessage(Message msg) {
        GlobalUtil.safeDismissDialog(mActivity, 1);
        switch (msg.what) {
            case -57344:
                Bundle data = msg.getData();
                CheckCardInfoResponse ccr = (CheckCardInfoResponse) data
                        .getSerializable("extra_pay_result");
                if (ccr != null && ccr.content != null) {
                    LogUtil.logd("ccr.content.send_sms_by_bfb=" + ccr.content.send_sms_by_bfb);
                    mActivity.mBindInfo.setmNeedSms(ccr.content.send_sms_by_bfb);
                }
                // Logged after the update, so it shows the value BindThirdActivity will receive
                // even when the response was missing.
                LogUtil.logd("send_sms_by_bfb=" + mActivity.mBindInfo.isNeedCheckSms());
                Bundle bundle = mActivity.getIntent().getExtras();
                bundle.putSerializable("deliver_bind_info", mActivity.mBindInfo);
                mActivity.startActivityForResultWithExtras(bundle, BindThirdActivity.class,
                        0);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

}
