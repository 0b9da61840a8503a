/*
 * Handles the replies to the card-info lookup made from BindFirstActivity and chooses the next
 * bind screen. Every message first dismisses dialog 1. Code -57345 with arg2 100010 stores the
 * reply text in mDialogMsg and shows dialog 3; other -57345 messages and unknown codes go to
 * BaseMessageHandler. Code -57344 copies the returned bank info, card type and typed card number
 * into the activity's shared mBindInfo. It then starts BindSecondActivity,
 * BindSecondCreditAcitvity or BindSecondCredit2Activity with the activity's intent extras.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pay.model.GetCardInfo;
import com.baidu.android.pay.model.GetCardInfoResponse;
import com.baidu.android.pay.util.GlobalUtil;

@SuppressLint("HandlerLeak")
final class BindFirstResultHandler extends BaseMessageHandler {
    final BindFirstActivity mActivity;

    BindFirstResultHandler(BindFirstActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public final void handleMessage(Message msg) {

        // Stays empty unless msg.obj is a String, so the text handed to the dialog is never null.
        String content = "";
        if (msg.obj instanceof String) {
            content = (String) msg.obj;
        }
        // Dismissed before the switch so the dialog closes whatever code arrives.
        GlobalUtil.safeDismissDialog(mActivity, 1);
        switch (msg.what) {
            case -57345:
                if (msg.arg2 == 100010) {
                    mActivity.mDialogMsg = content;
                    GlobalUtil.safeShowDialog(mActivity, 3, "");
                } else {
                    super.handleMessage(msg);
                }
                break;
            case -57344:
                GetCardInfoResponse result = (GetCardInfoResponse) msg.getData()
                        .getSerializable("extra_pay_result");
                // A missing response or content ends the branch without starting any screen, so
                // the user stays on the first bind screen.
                if (result != null && result.content != null) {

                    mActivity.mBindInfo.setmBankInfo(result.content);
                    if (result.content.card_info != null) {
                        mActivity.mCardType = result.content.card_info.card_type;
                    }
                    mActivity.mBindInfo.setmBankCard(mActivity.mCardNoText);
                    if (result.content.card_info != null) {
                        GetCardInfo.CardInfo card = result.content.card_info;

                        Bundle bundle = mActivity.getIntent().getExtras();
                        // Extras may be absent, so a fresh Bundle is used; either way the bind_pwd
                        // flag and mBindInfo are added to it.
                        if (bundle == null) {
                            bundle = new Bundle();
                        }

                        bundle.putBoolean("bind_pwd", mActivity.tobeActiveSetPwd);
                        bundle.putSerializable("deliver_bind_info", mActivity.mBindInfo);
                        mActivity.mBindInfo.setBankType(result.content.card_info.card_type);
                        // card_type 1 leads to one of the two Credit screens; any other value
                        // leads to BindSecondActivity for a result with request code 0.
                        if (card.card_type == 1) {
                            // With mUser null the activity finishes and no next screen is started.
                            if (mActivity.mUser == null) {
                                mActivity.finish();
                                return;
                            }
                            // The BindSecondCredit2Activity shortcut needs a mobile password, bind
                            // source 2 or 5, and both CVV and expiry already on mCardData, which
                            // are first copied into mBindInfo. Otherwise BindSecondCreditAcitvity
                            // is started for a result with request code 0.
                            if (mActivity.mUser != null
                                    && mActivity.mUser.hasMobilePwd()
                                    && (mActivity.mBindInfo.getmBindFrom() == 2 || mActivity.mBindInfo
                                    .getmBindFrom() == 5)
                                    && mActivity.mCardData.hasCvv()
                                    && mActivity.mCardData.hasDate()) {
                                mActivity.mBindInfo.setmCvv(mActivity.mCardData.verify_code);
                                mActivity.mBindInfo.setmValidDate(mActivity.mCardData.valid_date);
                                bundle.putBoolean("is_bind_from_first", true);
                                mActivity.startActivityWithExtras(bundle,
                                        BindSecondCredit2Activity.class);
                            } else {
                                mActivity.startActivityForResultWithExtras(bundle,
                                        BindSecondCreditAcitvity.class, 0);
                            }
                        } else {
                            mActivity.startActivityForResultWithExtras(bundle,
                                    BindSecondActivity.class, 0);
                        }
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

}
