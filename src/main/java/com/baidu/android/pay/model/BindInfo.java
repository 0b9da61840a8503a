/*
 * Serializable holder that the bind screens pass along as an intent extra, filling it in step by
 * step through its setters and public fields.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * What the bind screens collect; it travels between them as deliver_bind_info.
 */
public class BindInfo implements Serializable {
    /**
     * Fixed when the flow starts; getmBindFrom returns it unchanged.
     */
    private final int mBindFrom;
    private GetCardInfo mBankInfo;
    private String mBankCard;
    private int mBankType;
    private String mCvv;
    private String mValidDate;
    private boolean mNeedSms;
    public String mTrueName;
    public String mIdCard;
    public String mPhone;
    public String mSmsCode;
    /**
     * Starts as an empty string, not null, so an unset password reads as empty.
     */
    public String mPwd = "";

    public BindInfo(int bindFrom) {
        mBindFrom = bindFrom;
    }

    public int getmBindFrom() {
        return mBindFrom;
    }

    public void setmBankInfo(GetCardInfo bankInfo) {
        mBankInfo = bankInfo;
    }

    public String getmBankCard() {
        return mBankCard;
    }

    public void setmBankCard(String bankCard) {
        mBankCard = bankCard;
    }

    public int getBankType() {
        return mBankType;
    }

    public void setBankType(int bankType) {
        mBankType = bankType;
    }

    public String getmCvv() {
        return mCvv;
    }

    public void setmCvv(String cvv) {
        mCvv = cvv;
    }

    public String getmValidDate() {
        return mValidDate;
    }

    public void setmValidDate(String validDate) {
        mValidDate = validDate;
    }

    /**
     * Reads the flag set through setmNeedSms, which is false until it is set.
     */
    public boolean isNeedCheckSms() {
        return mNeedSms;
    }

    public void setmNeedSms(boolean needSms) {
        mNeedSms = needSms;
    }
}
