/*
 * Runs the SMS-code step. sendSms asks for a code and counts the button down, and onNext sends the
 * code along the path its bind source picks. The handlers call back into onSmsVerified,
 * bindSuccess, sendForCompletion and completeSuccess.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.android.pay.cache.CacheRequest;
import com.baidu.android.pay.cache.RequestSender;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.request.PayRequester;
import com.baidu.android.pay.request.RequestBuilder;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PasswordUtil;

/**
 * Last bind step, the SMS code. Bind sources 0 and 2 pay with the card and the code; source 5
 * completes its card with the code, the others verify it; then the password (BindThirdPwdListener).
 */
public class BindThirdActivity extends BindBaseActivity {
    EditText mSmsCodeInput;
    private Button mSmsButton;
    private CountDownTimer mSmsTimer;

    @Override
    String[] inputNames() {
        return new String[] {"sms_code"};
    }

    @Override
    protected void initView(String layoutName) {
        super.initView(layoutName);
        mSmsCodeInput = (EditText) findViewById(id("sms_code"));
        mSmsButton = (Button) findViewById(id("get_sms"));
        mSmsButton.setVisibility(View.VISIBLE);
        mSmsButton.setOnClickListener(new BindThirdGetSmsListener(this));
    }

    // Asks the wallet to send the code; the button counts down until endSmsSend
    void sendSms() {
        // Stays disabled until endSmsSend, so a second tap can't start a second timer and request
        // while one runs.
        mSmsButton.setEnabled(false);
        mSmsTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left: 59400 ms shows "59s". The timer runs 60 s with a tick each
                // second.
                mSmsButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                endSmsSend();
            }
        }.start();
        // Sent with no response class; BaseMessageHandler gets the answer.
        RequestSender.send(RequestBuilder.buildSendSmsRequest(this, mBindInfo.mPhone, mBindInfo.getmBankCard()),
                null, new BaseMessageHandler(this));
    }

    void endSmsSend() {
        // The timer is null before the first sendSms, so endSmsSend may run before any code was
        // requested; cancelling stops a countdown early.
        if (mSmsTimer != null) {
            mSmsTimer.cancel();
        }
        mSmsButton.setEnabled(true);
        mSmsButton.setText(ResourceHelper.getString(this, "ebpay_get_sms_code"));
    }

    @Override
    void onNext() {
        mBindInfo.mSmsCode = text("sms_code");
        GlobalUtil.safeShowDialog(this, 1, ResourceHelper.getString(this, "ebpay_safe_handle"));
        // Sources 0 and 2 pay at once with the card, password and code; post_info comes from the
        // pay info held by PayDataManager.
        if (isPayment()) {
            new PayRequester(this).payByCard(mBindInfo.getmBankCard(), String.valueOf(mBindInfo.getBankType()),
                    mBindInfo.mPhone, mBindInfo.mTrueName, mBindInfo.mPwd, mBindInfo.mSmsCode, mBindInfo.mIdCard, "",
                    PayDataManager.getInstance().getPayInfo().easypay.post_info,
                    new BindThirdResultHandler(this));
        } else if (mBindInfo.getmBindFrom() == 5) {
            // Source 5 sends the repair request with the card's details and the code; its answer,
            // like the verification's, goes to BindThirdSmsHandler.
            RequestSender.send(RequestBuilder.buildCardRepairRequest(mBindInfo.getmBankCard(), mBindInfo.mTrueName,
                    mBindInfo.mIdCard, mBindInfo.mPhone, mBindInfo.mSmsCode, "", "", mBindInfo.getmValidDate(),
                    mBindInfo.getmCvv(), ""), null, new BindThirdSmsHandler(this));
        } else {
            RequestSender.send(RequestBuilder.buildVerifySmsRequest(mBindInfo.mPhone, mBindInfo.mSmsCode, "", "", ""),
                    null, new BindThirdSmsHandler(this));
        }
    }

    private boolean isPayment() {
        return mBindInfo.getmBindFrom() == 0 || mBindInfo.getmBindFrom() == 2;
    }

    void onSmsVerified() {
        // Source 5 has completed its card with the wallet; the pay screen's copy takes the details
        for (BondCard card : PayDataManager.getInstance().getBondCards()) {
            // Skips every card unless the source is 5 and the account number matches the one just
            // completed, so other sources change nothing here.
            if (mBindInfo.getmBindFrom() != 5 || !card.account_no.equals(mBindInfo.getmBankCard())) {
                continue;
            }
            card.true_name = mBindInfo.mTrueName;
            card.mobile = mBindInfo.mPhone;
            card.valid_date = mBindInfo.getmValidDate();
            card.verify_code = mBindInfo.getmCvv();
        }
        // Every source reaches the password check once the code is accepted.
        PasswordUtil.getPassWordInstance().checkPwd(this, new BindThirdPwdListener(this));
    }

    // Sends a request whose success completes the flow
    public void sendForCompletion(CacheRequest request) {
        GlobalUtil.safeShowDialog(this, 1, ResourceHelper.getString(this, "ebpay_safe_handle"));
        RequestSender.send(request, null, new BindThirdResultHandler(this));
    }

    // A payment reports paid; the other sources go back to the pay screen
    void completeSuccess() {
        if (isPayment()) {
            callBackClientSuccess();
        } else {
            // CLEAR_TOP with SINGLE_TOP returns to the PwdPayActivity already on the stack and
            // drops the bind screens above it, instead of starting a new instance.
            startActivity(new Intent(this, PwdPayActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }
    }

    void bindSuccess() {
        // Carries the same card details as the repair request, and its answer goes to
        // BindThirdResultHandler.
        sendForCompletion(RequestBuilder.buildCardBindRequest(mBindInfo.getmBankCard(), mBindInfo.mTrueName,
                mBindInfo.mIdCard, mBindInfo.mPhone, mBindInfo.mSmsCode, "", "", mBindInfo.getmValidDate(),
                mBindInfo.getmCvv(), ""));
    }
}
