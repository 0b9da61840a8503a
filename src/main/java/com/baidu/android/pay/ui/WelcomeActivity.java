/*
 * Starts a payment and routes the user to password pay, card binding or card selection. onCreate
 * records statistics, then sends a balance-charge or direct-pay request through PaymentRequest
 * with a PaymentResultListener. handlePayContent takes the reply bundle, fills PayDataManager, and
 * then either runs discount handling or calls setUserInfoData. setUserInfoData and selectPayType
 * pick the next screen from PayDataManager flags for the password, the balance, and bound and
 * debit cards; each start helper forwards the current intent extras and finishes this activity.
 * Dialogs 3 and 25 are prepared here for the add-debit-card and partial-balance cases.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.request.PaymentRequest;
import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PassUtil;
import com.baidu.android.pay.util.PasswordUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;
import com.baidu.android.pay.view.ConfirmDialog;

import java.math.BigDecimal;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BasePayActivity {
    /**
     * True while the welcome_page view stays visible; onBackPressed offers the exit confirmation
     * only in that case.
     */
    private boolean mLoadingDialogShown = false;
    boolean mResultReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayStatisticsUtil.onEventStart(this, StatServiceEvent.TIME_ALL_PAY, mSpNo);
        PayStatisticsUtil.onEvent(this, StatServiceEvent.PAY_START,
                PayStatisticsUtil.getNetName(this));
        PassUtil.onCreate();
        // mValid and mPayinfo come from BasePayActivity. A valid start without pay info reports a
        // cancel to the client, and when mValid is false nothing is requested.
        if (mValid) {
            if (mPayinfo != null) {
                PaymentRequest paymentRequest = new PaymentRequest(this);
                // Both request paths return right after sending, leaving the activity open until
                // the listener delivers the reply.
                if (isBalanceCharge()) {
                    paymentRequest.requestBalanceCharge(new PaymentResultListener(this));
                    return;
                } else {
                    paymentRequest.requestDirectPay(mPayinfo.mParams, mPayinfo.getPayFrom(),
                            new PaymentResultListener(this));
                    return;
                }
            }
            callBackClientCancel();
        }
    }

    @Override
    protected void initView(String packageName) {
        // The packageName argument is not passed on; the base class always gets the welcome layout
        // name.
        super.initView("ebpay_activity_welcome");
        PayCallBack handle = BaiduPay.getInstance().getPayBack();
        try {
            // With no pay callback, or one that asks to hide loading, the welcome_page view is set
            // to GONE and mLoadingDialogShown stays false.
            if (handle == null || handle.isHideLoadingDialog()) {
                findViewById(ResourceHelper.getIdentifier(this, "id", "welcome_page"))
                        .setVisibility(View.GONE);
                mLoadingDialogShown = false;
            } else {
                mLoadingDialogShown = true;
            }
        } catch (Exception e) {
            // Any exception while looking up or hiding the view ends the payment through
            // callBackClientCancel.
            callBackClientCancel();
        }
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The result is false exactly when mPayinfo is still null after the base class has loaded
        // its data.
        if (mPayinfo == null) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 3 asks the user to add a debit card. Its message differs for a balance charge,
        // and its close and cancel actions use their own listeners.
        if (id == 3) {
            ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
            if ("pay_from_balance_charge".equals(mPayinfo.getPayFrom())) {
                confirmDialog.setMessage(ResourceHelper.getString(this, "ebpay_tip_balance_charge"));
            } else {
                confirmDialog.setMessage(ResourceHelper.getString(this, "ebpay_add_debit_tip"));
            }
            confirmDialog.setPositiveButton(ResourceHelper.getString(this, "ebpay_add_debit"),
                    new AddDebitClickListener(this));
            confirmDialog.setCloseListener(new DialogCloseListener(this));
            confirmDialog.setOnCancelListener(new AddDebitCancelListener(this));
        } else if (id == 25) {
            ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
            // Dialog 25 shows the wallet balance and the amount still owed. For example, if
            // priceToBigDecimal reads a balance of 30 and mPrice of 100, restPrice becomes "70".
            // An empty balance counts as "0", and if either conversion returns null, restPrice
            // stays "0".
            String restPrice = "0";
            String balance = PayDataManager.getInstance().getBalance();
            balance = TextUtils.isEmpty(balance) ? "0" : balance;
            BigDecimal bigDecimal = priceToBigDecimal(balance);
            if (bigDecimal != null) {
                balance = bigDecimal.toString();

                BigDecimal bigPrice = priceToBigDecimal(mPrice);
                if (bigPrice != null) {
                    BigDecimal result = bigPrice.subtract(bigDecimal);
                    if (result != null) {
                        restPrice = result.toString();
                    }
                }
            }
            // The format string takes the balance first and the remaining amount second.
            confirmDialog.setMessage(String.format(getString(ResourceHelper.getIdentifier(this, "string",
                    "ebpay_use_balance_pay")), balance, restPrice));
            confirmDialog.setPositiveButton(ResourceHelper.getString(this, "ebpay_wallet_continue_pay"),
                    new BalanceContinueListener(this));
            confirmDialog.setNegativeButton(ResourceHelper.getString(this, "ebpay_cancel"),
                    new BalanceCancelListener(this));
            confirmDialog.setOnCancelListener(new BalanceDialogCancelListener(this));
        } else {
            super.onPrepareDialog(id, dialog);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen by itself; with the loading view shown it asks the user
        // to confirm leaving, and otherwise it does nothing.
        if (mLoadingDialogShown) {
            confirmExitClient();
        }
    }

    /**
     * Returns false only when the reply lacks user, pay or easypay data; every other path returns
     * true after choosing a next step.
     */
    public boolean setUserInfoData(DirectPayContentResponse result) {
        // 钱包支付处理方式
        if (result.content.user == null || result.content.pay == null
                || result.content.pay.easypay == null) {
            return false;
        }
        // 使用钱包余额支付
        boolean balance = false;
        // Balance pay is tried only with a password set, outside balance charge and isZhuanZhang,
        // with balance pay enabled and some balance present.
        if (PayDataManager.getInstance().hasPassword() && !isBalanceCharge()
                && !isZhuanZhang() && PayDataManager.getInstance().isBalancePayEnabled()
                && PayDataManager.getInstance().hasBalance()) {
            balance = true;
            // Enough balance goes straight to password pay. Otherwise a usable bound card lets the
            // balance combine with the card through selectPayType, and without one dialog 25
            // explains the shortfall.
            if (PayDataManager.getInstance().isBalanceEnough(mPrice)) {
                mEnabledBalancePay = true;
                PayDataManager.getInstance().setBalancePayEnabled(mEnabledBalancePay);
                startPwdPay();
            } else {
                boolean bind = false;
                if (PayDataManager.getInstance().hasPassword()) {
                    if (!isZhuanZhang() && !isBalanceCharge()) {
                        if (PayDataManager.getInstance().hasBindCard()
                                && PayDataManager.getInstance().isBindCardUsable()) {
                            bind = true;
                        }
                    } else {
                        if (PayDataManager.getInstance().hasDebitCard()
                                && PayDataManager.getInstance().isDebitCardUsable()) {
                            bind = true;
                        }
                    }
                }
                if (!bind) {
                    GlobalUtil.safeShowDialog(this, 25, "");
                } else {
                    mEnabledBalancePay = true;
                    PayDataManager.getInstance().setBalancePayEnabled(mEnabledBalancePay);
                    selectPayType();
                }
            }
        }
        // After a balance attempt the activity finishes only when mEnabledBalancePay is true, so
        // it stays open while dialog 25 is shown if the flag is still false.
        if (balance) {
            if (mEnabledBalancePay) {
                finish();
            }
        } else {
            // Without a balance attempt, the card-based choice in selectPayType runs.
            selectPayType();
        }
        return true;
    }

    /**
     * With a password, a usable card of the right kind goes to password pay. That means a bound
     * card normally, or a debit card for balance charge or isZhuanZhang. An unusable card asks for
     * the password with SelectCardPwdListener, a missing bound card with DefaultPwdListener, and a
     * missing debit card shows dialog 3. Without a password, an existing card leads to card
     * selection; otherwise the user goes to first-time binding or sees dialog 3.
     */
    public void selectPayType() {
        if (PayDataManager.getInstance().hasPassword()) {
            if (!isZhuanZhang() && !isBalanceCharge()) {
                if (PayDataManager.getInstance().hasBindCard()) {
                    if (PayDataManager.getInstance().isBindCardUsable()) {
                        startPwdPay();
                    } else {
                        PasswordUtil.getPassWordInstance().checkPwd(this,
                                new SelectCardPwdListener(this));
                    }
                } else {
                    PasswordUtil.getPassWordInstance().checkPwd(this,
                            new DefaultPwdListener(this));
                }
            } else {
                if (PayDataManager.getInstance().hasDebitCard()) {
                    if (PayDataManager.getInstance().isDebitCardUsable()) {
                        startPwdPay();
                    } else {
                        PasswordUtil.getPassWordInstance().checkPwd(this, new SelectCardPwdListener(this));
                    }

                } else {
                    GlobalUtil.safeShowDialog(this, 3, "");
                }
            }
        } else if (!isZhuanZhang() && !isBalanceCharge()) {
            if (PayDataManager.getInstance().hasBindCard()) {
                startBindSelectCard("");
            } else {
                startBindFirst("");
            }
        } else {
            if (PayDataManager.getInstance().hasDebitCard()) {
                startBindSelectCard("");
            } else {
                GlobalUtil.safeShowDialog(this, 3, "");
            }
        }

    }

    private void startPwdPay() {
        Bundle bundle = null;
        // Reuses the incoming extras when present so the pay parameters reach PwdPayActivity, then
        // finishes so Back does not return to this screen.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            bundle = this.getIntent().getExtras();
        } else {
            bundle = new Bundle();
        }
        this.startActivityWithExtras(bundle, PwdPayActivity.class);
        this.finish();
    }

    final void startBindFirst(String value) {
        Bundle bundle = null;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            bundle = this.getIntent().getExtras();
        } else {
            bundle = new Bundle();
        }
        // bind_base_from is 0 here and 2 in startBindSelectCard. bind_pwd is added only for a
        // non-empty value, and every call in this class passes an empty string.
        bundle.putInt("bind_base_from", 0);
        if (!TextUtils.isEmpty(value)) {
            bundle.putString("bind_pwd", value);
        }
        bundle.putBoolean("bind_is_first", true);
        this.startActivityWithExtras(bundle, BindFirstActivity.class);
        this.finish();
    }

    final void startBindSelectCard(String value) {
        Bundle bundle = null;
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            bundle = this.getIntent().getExtras();
        } else {
            bundle = new Bundle();
        }
        bundle.putBoolean("bind_is_first", true);
        bundle.putInt("bind_base_from", 2);
        if (!TextUtils.isEmpty(value)) {
            bundle.putString("bind_pwd", value);
        }
        this.startActivityWithExtras(bundle, SelectBindCardActivity.class);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 101, OK sends the direct-pay request again, while CANCELED logs the account
        // out and reports error 4 to the client; other result codes do nothing.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                new PaymentRequest(this).requestDirectPay(mPayinfo.mParams,
                        mPayinfo.getPayFrom(), new PaymentResultListener(this));

            } else if (resultCode == RESULT_CANCELED) {
                Account.getInstance(this).logout();
                callBackClientError(4, null);
            }
        }
    }

    // Stores the queried pay content and continues with discount handling or pay type selection
    static void handlePayContent(WelcomeActivity activity, Bundle bundle) {
        // A null bundle cancels the payment; otherwise extra_pay_result must hold a
        // DirectPayContentResponse, because its content is read without a null check on the
        // response.
        if (bundle == null) {
            activity.callBackClientCancel();
            return;
        }
        DirectPayContentResponse response = (DirectPayContentResponse) bundle.getSerializable("extra_pay_result");
        if (response.content != null && response.content.pay != null
                && response.content.pay.easypay != null && response.content.user != null) {
            PayDataManager.getInstance().setUserInfo(response.content.user);
            PayDataManager.getInstance().setPayInfo(response.content.pay);
            if (response.content.sp != null) {
                PayDataManager.getInstance().setSpInfo(response.content.sp);
            }
            // For a balance charge, amount and deposit_amount are overwritten with mPrice and
            // count is set to "1" before processPayInfo runs.
            if ("pay_from_balance_charge".equals(activity.mPayFrom)) {
                PayDataManager.getInstance().getPayInfo().easypay.post_info.amount = activity.mPrice;
                PayDataManager.getInstance().getPayInfo().easypay.post_info.deposit_amount = activity.mPrice;
                PayDataManager.getInstance().getPayInfo().easypay.post_info.count = "1";
            }
            PayDataManager.getInstance().processPayInfo();
            // With a discount, the user pay amount is set and control passes to handleDiscount
            // with a DiscountResultListener, so setUserInfoData is not called from here.
            if (response.content.pay.discount != null && response.content.pay.discount.hasDiscount()) {
                PayDataManager.getInstance().setUserPayAmount(
                        response.content.pay.discount.discount_info.amount_user_pay, "1");
                PayDataManager.getInstance().handleDiscount(activity, response.content.pay.discount,
                        new DiscountResultListener(activity, response));
                return;
            }
            // A false result from setUserInfoData cancels the payment, as does missing user, pay
            // or easypay data below.
            if (!activity.setUserInfoData(response)) {
                activity.callBackClientCancel();
            }
            return;
        }
        activity.callBackClientCancel();
    }

    static void setResultReceived(WelcomeActivity activity) {
        activity.mResultReceived = true;
    }
}
