/*
 * Handles the reply to the card check sent from BindSecondCredit2Activity. After dialog 1 is
 * dismissed, code -57345 with arg2 10007 shows the reply text as a toast, while other -57345
 * messages and unknown codes fall through to BaseMessageHandler. Code -57344 records the
 * send_sms_by_bfb flag from the CheckCardInfoResponse in mBindInfo. It then passes the bind info
 * and the bind_pwd flag, in the activity's intent extras, to BindThirdActivity, started for a
 * result with request code 0.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.util.GlobalUtil;

@SuppressLint("HandlerLeak")
final class BindSecondCredit2ResultHandler extends BaseMessageHandler {
    final BindSecondCredit2Activity mActivity;

    BindSecondCredit2ResultHandler(BindSecondCredit2Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public final void handleMessage(Message msg) {

        Bundle bundle;
        GlobalUtil.safeDismissDialog(mActivity, 1);
        String content = "";
        if (msg.obj instanceof String) {
            content = (String) msg.obj;
        }
        switch (msg.what) {
            case -57345:
                if (msg.arg2 == 10007) {
                    mActivity.showToast(content);
                } else {
                    super.handleMessage(msg);
                }
                break;
            case -57344:
                bundle = mActivity.getIntent().getExtras();
                CheckCardInfoResponse ccr = (CheckCardInfoResponse) msg.getData()
                        .getSerializable("extra_pay_result");
                // When the response or its content is missing, mBindInfo keeps its earlier SMS
                // setting and the flow still moves on.
                if (ccr != null && ccr.content != null) {
                    mActivity.mBindInfo.setmNeedSms(ccr.content.send_sms_by_bfb);
                }
                bundle.putSerializable("deliver_bind_info", mActivity.mBindInfo);
                bundle.putBoolean("bind_pwd", mActivity.tobeActiveSetPwd);
                mActivity.startActivityForResultWithExtras(bundle, BindThirdActivity.class,
                        0);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
