/*
 * Base of every pay screen. onCreate registers the screen in a static list and calls initData,
 * then initView and initEvent, or finishes the screen when initData reports invalid data.
 * Subclasses read the payment through the fields initData copies from PayDataManager and show
 * dialogs by id. They end the payment with a callBackClient method, which reports to the callback
 * BaiduPay.doPay stored and then finishes every screen in the list, so one result closes the whole
 * flow.
 */
package com.baidu.android.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.data.PayRequest;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.view.ConfirmDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pay screens: reads the payment in progress from PayDataManager, sets the screen up
 * when that is valid (else closes), hosts the loading dialog 1 and the confirm dialogs, and
 * reports the end of the payment to the merchant's PayCallBack, which closes every open pay screen.
 */
public class BasePayActivity extends Activity {
    /**
     * Every pay screen created and not yet destroyed, in creation order.
     */
    private static final List<Activity> sOpenScreens = new ArrayList<Activity>();
    PayRequest mPayinfo;
    // fen
    String mPrice;
    String mPayFrom;
    String mSpNo;
    String mGoodsName;
    /**
     * Result of initData; when it is false, onCreate finishes the screen instead of building its
     * view.
     */
    boolean mValid;
    boolean mEnabledBalancePay;
    boolean isOneKeyPay;
    String mDialogMsg;
    // The first screen of a bind flow that WelcomeActivity opened: back there cancels the payment
    boolean mBindIsFirst;
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added even when the data turns out invalid, so the remove in onDestroy always has a
        // matching entry.
        sOpenScreens.add(this);
        mValid = initData(savedInstanceState);
        if (mValid) {
            initView(getPackageName());
            initEvent();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        sOpenScreens.remove(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mBindIsFirst) {
            callBackClientCancel();
        } else {
            super.onBackPressed();
        }
    }

    protected boolean initData(Bundle savedInstanceState) {
        // The mark is not handed on with these extras to the screens after this one
        mBindIsFirst = getIntent().getBooleanExtra("bind_is_first", false);
        getIntent().removeExtra("bind_is_first");
        // A null request, as before any doPay, leaves the price and source fields null.
        mPayinfo = PayDataManager.getInstance().getPayRequest();
        if (mPayinfo != null) {
            mPrice = mPayinfo.mPrice;
            mPayFrom = mPayinfo.getPayFrom();
        }
        DirectPayContentResponse.SpInfo sp = PayDataManager.getInstance().getOrderInfo();
        if (sp != null) {
            mSpNo = sp.sp_no;
            mGoodsName = sp.goods_name;
        }
        mEnabledBalancePay = PayDataManager.getInstance().isBalancePayEnabled();
        // The base version always reports valid; an override that returns false makes onCreate
        // finish the screen.
        return true;
    }

    protected void initView(String layoutName) {
        setContentView(ResourceHelper.getIdentifier(this, "layout", layoutName));
    }

    protected void initEvent() {
    }

    protected void setTitleText(String stringName) {
        setTitle(ResourceHelper.getIdentifier(this, "string", stringName));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 is the loading dialog and every other id gets a ConfirmDialog, which the casts in
        // onPrepareDialog rely on.
        return id == 1 ? new ProgressDialog(this) : new ConfirmDialog(this);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Dialog 1 shows the msg from the args given to showDialog, or an empty message when there
        // are no args.
        if (id == 1) {
            ((ProgressDialog) dialog).setMessage(args != null ? args.getString("msg") : "");
        }
        // Android's base version calls the two-argument onPrepareDialog below, so dialog 3 is
        // filled in there as well.
        super.onPrepareDialog(id, dialog, args);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 3) {
            ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
            // Dialog 3 shows whatever mDialogMsg holds when it appears, so that field must be set
            // before showDialog(3).
            confirmDialog.setMessage(mDialogMsg);
            confirmDialog.setPositiveButton(ResourceHelper.getIdentifier(this, "string", "ebpay_confirm"), null);
        }
    }

    protected void verifySmsError(String mess) {
        // Falls back to the default verification-error text when no message is given.
        if (TextUtils.isEmpty(mess))
            mess = getString(ResourceHelper.getIdentifier(this, "string", "ebpay_error_cer_"));
        showToast(mess);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected boolean isFastDoubleClick() {
        // Example: taps at 1000 ms and 1300 ms give false, then true. Since every call stores the
        // time, steady taps under 500 ms apart keep returning true.
        long now = System.currentTimeMillis();
        boolean fast = now - mLastClickTime < 500;
        mLastClickTime = now;
        return fast;
    }

    protected void startActivityWithExtras(Bundle extras, Class<?> cls) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    protected void startActivityForResultWithExtras(Bundle extras, Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtras(extras), requestCode);
    }

    protected void callBackClientCancel() {
        // State 2 with an empty description is the cancel value that PayCallBack documents.
        callBackClient(2, "");
    }

    protected void callBackClientError(int code, String msg) {
        callBackClient(code, msg);
    }

    protected void callBackClientSuccess() {
        callBackClient(0, "");
    }

    private void callBackClient(int stateCode, String payDesc) {
        PayCallBack callBack = BaiduPay.getInstance().getPayBack();
        // With no callback, as when BaiduPay.doPay was never called, the screens still close.
        if (callBack != null) {
            callBack.onPayResult(stateCode, payDesc);
        }
        // Iterates over a copy so that screens leaving the list in onDestroy cannot disturb the
        // loop.
        for (Activity screen : sOpenScreens.toArray(new Activity[0])) {
            screen.finish();
        }
    }

    protected void confirmExitClient() {
        callBackClientCancel();
    }

    protected boolean isZhuanZhang() {
        return "pay_from_zhuanzhang".equals(mPayFrom);
    }

    protected boolean isBalanceCharge() {
        return "pay_from_balance_charge".equals(mPayFrom);
    }

    protected boolean isHuaFeiCharge() {
        return "pay_from_huafei".equals(mPayFrom);
    }

    // fen to yuan; null when it can't be read
    protected static BigDecimal priceToBigDecimal(String fen) {
        try {
            // Example: "1234" gives 12.34, while null or text that is not a number gives null.
            return new BigDecimal(fen).movePointLeft(2);
        } catch (Exception e) {
            return null;
        }
    }

    // fen still due after the balance
    protected String getGroupPrice() {
        // Example: a price of 1000 and a balance of 300 give "700". Both must be whole numbers of
        // fen, or parseLong throws.
        return String.valueOf(Long.parseLong(mPrice) - Long.parseLong(PayDataManager.getInstance().getBalance()));
    }
}
