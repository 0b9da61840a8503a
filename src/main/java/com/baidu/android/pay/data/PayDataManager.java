/*
 * Process-wide store of one payment. setPayRequest starts it with the order and clears what the
 * last payment left. The wallet's answer is stored through setUserInfo, setPayInfo and setSpInfo,
 * and processPayInfo must then run to derive the card lists, balance and balance-pay flag that the
 * queries read. Pay screens copy the price, source and merchant fields in
 * BasePayActivity.initData, so a change here reaches only screens created after it.
 */
package com.baidu.android.pay.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.model.DirectPayPay;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment in progress: the order, and the user, pay content and merchant info the wallet
 * answered with, and what processPayInfo derives from them.
 */
public final class PayDataManager {
    private static final PayDataManager sInstance = new PayDataManager();

    private PayRequest mPayRequest;
    private DirectPayContentResponse.UserInfo mUserInfo;
    private DirectPayPay mPayInfo;
    private DirectPayContentResponse.SpInfo mSpInfo;
    /**
     * Never null: it starts empty, and processPayInfo replaces it with the cards from the pay
     * content.
     */
    private BondCard[] mBondCards = new BondCard[0];
    private BondCard[] mTransferCards = new BondCard[0];
    // fen
    private String mBalance = "0";
    /**
     * processPayInfo sets this when the balance is above zero, and BalanceContinueListener turns
     * it on through setBalancePayEnabled.
     */
    private boolean mBalancePayEnabled;
    private String mUserPayAmount;

    /** Lets the caller of handleDiscount go on once the discount is applied. */
    public interface DiscountListener {
        void onDiscountHandled();
    }

    public static PayDataManager getInstance() {
        return sInstance;
    }

    // A new order forgets the last payment
    public void setPayRequest(PayRequest payRequest) {
        mPayRequest = payRequest;
        mUserInfo = null;
        mPayInfo = null;
        mSpInfo = null;
        mBondCards = new BondCard[0];
        // Both lists share one empty array until processPayInfo builds new ones.
        mTransferCards = mBondCards;
        mBalance = "0";
        mBalancePayEnabled = false;
    }

    public PayRequest getPayRequest() {
        return mPayRequest;
    }

    public void setUserInfo(DirectPayContentResponse.UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public DirectPayContentResponse.UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setPayInfo(DirectPayPay payInfo) {
        mPayInfo = payInfo;
    }

    public DirectPayPay getPayInfo() {
        return mPayInfo;
    }

    public void setSpInfo(DirectPayContentResponse.SpInfo spInfo) {
        mSpInfo = spInfo;
    }

    public DirectPayContentResponse.SpInfo getOrderInfo() {
        return mSpInfo;
    }

    // Derives the cards (transfer cards are the debit ones) and the balance from the pay content
    public void processPayInfo() {
        List<BondCard> debit = new ArrayList<BondCard>();
        mBondCards = new BondCard[0];
        // Needs setPayInfo first, since a null mPayInfo throws here; a missing easypay or card
        // list leaves no bound cards.
        if (mPayInfo.easypay != null && mPayInfo.easypay.bind_card_arr != null) {
            mBondCards = mPayInfo.easypay.bind_card_arr;
        }
        // Example: cards with card_type 1, 0 and 2 give three bound cards and two transfer cards,
        // the 0 and the 2.
        for (BondCard card : mBondCards) {
            if (card.card_type != 1) {
                debit.add(card);
            }
        }
        mTransferCards = debit.toArray(new BondCard[0]);
        // A null balance or an empty balance_amount counts as 0, which also turns balance pay off
        // on the next line.
        mBalance = mPayInfo.balance != null && !TextUtils.isEmpty(mPayInfo.balance.balance_amount)
                ? mPayInfo.balance.balance_amount : "0";
        mBalancePayEnabled = hasBalance();
    }

    public BondCard[] getBondCards() {
        return mBondCards;
    }

    public BondCard[] getTransferCards() {
        return mTransferCards;
    }

    public String getBalance() {
        return mBalance;
    }

    public boolean hasBalance() {
        // Throws NumberFormatException when the stored balance is not a whole number of fen.
        return Long.parseLong(mBalance) > 0;
    }

    // price in fen
    public boolean isBalanceEnough(String price) {
        // False for a null price. With a balance of 500, a price of 800 gives false and a price of
        // 500 gives true; a price that is not a whole number throws.
        return price != null && Long.parseLong(mBalance) >= Long.parseLong(price);
    }

    public boolean isBalancePayEnabled() {
        return mBalancePayEnabled;
    }

    public void setBalancePayEnabled(boolean enabled) {
        mBalancePayEnabled = enabled;
    }

    public boolean hasPassword() {
        // False until setUserInfo has stored a user whose has_mobile_pwd is "1".
        return mUserInfo != null && mUserInfo.hasMobilePwd();
    }

    public boolean hasBindCard() {
        return mBondCards.length > 0;
    }

    public boolean isBindCardUsable() {
        // Unlike hasBindCard, this needs at least one card that BondCard.isComplete accepts.
        return hasCompleteCard(mBondCards);
    }

    public boolean hasDebitCard() {
        return mTransferCards.length > 0;
    }

    public boolean isDebitCardUsable() {
        return hasCompleteCard(mTransferCards);
    }

    private static boolean hasCompleteCard(BondCard[] cards) {
        for (BondCard card : cards) {
            if (card.isComplete()) {
                return true;
            }
        }
        return false;
    }

    // The amount the user pays after the discount; count is the wallet's pay count for it
    public void setUserPayAmount(String amount, String count) {
        mUserPayAmount = amount;
    }

    // Applies the discount: the order's price becomes the user pay amount; then the listener goes on
    public void handleDiscount(Context context, DirectPayPay.Discount discount, DiscountListener listener) {
        // Needs setUserPayAmount first, because the order's price becomes exactly the amount
        // stored there, and only screens created afterwards copy the new price. The listener runs
        // at once, on the caller's thread.
        mPayRequest.mPrice = mUserPayAmount;
        listener.onDiscountHandled();
    }
}
