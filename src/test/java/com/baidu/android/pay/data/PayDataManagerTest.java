/*
 * Checks PayDataManager's balance and bound-card queries after loading a pay answer built in code,
 * with a request whose total is 1200.
 */
package com.baidu.android.pay.data;

import static com.baidu.android.pay.ui.WalletTestBase.card;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.DirectPayPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayDataManagerTest {
    /**
     * The manager is a shared singleton, so each load overwrites the state left by the one before.
     */
    private final PayDataManager data = PayDataManager.getInstance();

    private void load(String balance, BondCard... cards) {
        data.setPayRequest(new PayRequest("total_amount=1200", null));
        DirectPayPay pay = new DirectPayPay();
        pay.easypay = new DirectPayPay.Easypay();
        pay.easypay.bind_card_arr = cards;
        pay.balance = new DirectPayPay.Balance();
        pay.balance.balance_amount = balance;
        data.setPayInfo(pay);
        // Runs last, once the request and the answer are both set.
        data.processPayInfo();
    }

    @Test
    public void balanceIsEnoughAtOrAboveThePrice() {
        load("1200");
        // The argument is the price, compared against a balance of 1200: equal and lower prices
        // are enough, 1201 is not.
        assertTrue(data.isBalanceEnough("1200"));
        assertTrue(data.isBalanceEnough("1199"));
        assertFalse(data.isBalanceEnough("1201"));
        assertTrue(data.isBalancePayEnabled());
        load("0");
        // A zero balance counts as no balance, which also turns balance pay off.
        assertFalse(data.hasBalance());
        assertFalse(data.isBalancePayEnabled());
    }

    @Test
    public void usableCardsOverAllCardsAndOverDebitCards() {
        BondCard incomplete = card(1, "1111");
        // A card with no valid date counts as bound but not usable.
        incomplete.valid_date = null;
        load("0", incomplete);
        assertTrue(data.hasBindCard());
        assertFalse(data.isBindCardUsable());
        assertFalse(data.hasDebitCard());

        BondCard debit = card(0, "3333");
        load("0", incomplete, card(1, "2222"), debit);
        assertTrue(data.isBindCardUsable());
        assertTrue(data.isDebitCardUsable());
        // Of the three cards, only the one made with type 0 is kept for transfers.
        assertArrayEquals(new BondCard[] {debit}, data.getTransferCards());
    }
}
