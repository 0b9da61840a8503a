/*
 * Handles the reply to the card check from BindSecondActivity. After dialog 1 is dismissed, code
 * -57345 with arg2 10007 is shown as a toast of the reply text; other -57345 messages and unknown
 * codes go to BaseMessageHandler. Code -57344 stores send_sms_by_bfb from the
 * CheckCardInfoResponse into mBindInfo when present. It then opens BindThirdActivity with the
 * intent extras plus mBindInfo. Unlike the two credit-card handlers, it uses
 * startActivityWithExtras rather than the for-result call, and it adds no bind_pwd flag.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;

@SuppressLint("HandlerLeak")
final class BindSecondResultHandler extends BaseMessageHandler {
    final BindSecondActivity mActivity;

    BindSecondResultHandler(BindSecondActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public final void handleMessage(Message msg) {
        String content = "";
        if (msg.obj instanceof String) {
            content = (String) msg.obj;
        }
        GlobalUtil.safeDismissDialog(mActivity, 1);
        switch (msg.what) {
            case -57345:
                if (msg.arg2 == 10007) {
                    mActivity.showToast(content);
                } else {
                    super.handleMessage(msg);
                }
                break;
            case -57344:
                Bundle bundle = null;
                CheckCardInfoResponse ccr = (CheckCardInfoResponse) msg.getData()
                        .getSerializable("extra_pay_result");
                // Without a response or content, the SMS setting already in mBindInfo is what
                // BindThirdActivity receives.
                if (ccr != null && ccr.content != null) {
                    LogUtil.logd("ccr.content.send_sms_by_bfb=" + ccr.content.send_sms_by_bfb);
                    mActivity.mBindInfo.setmNeedSms(ccr.content.send_sms_by_bfb);
                }
                LogUtil.logd("send_sms_by_bfb=" + mActivity.mBindInfo.isNeedCheckSms());

                bundle = mActivity.getIntent().getExtras();
                bundle.putSerializable("deliver_bind_info", mActivity.mBindInfo);
                mActivity.startActivityWithExtras(bundle, BindThirdActivity.class);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
