/*
 * Builds a plain vertical list in code, with one clickable row per card and a last row for a new
 * card. The chosen row goes to BindFirstActivity with the incoming extras and a bind source.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.resource.ResourceHelper;

/**
 * Lists the bound cards (debit only for a transfer or a balance charge) and a new-card row. A card
 * is verified in the bind screens (source 2); the new-card row binds a new one (source 0).
 */
public class SelectBindCardActivity extends BasePayActivity {

    @Override
    protected void initView(String layoutName) {
        setTitleText("ebpay_select_card");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        PayDataManager data = PayDataManager.getInstance();
        // Transfers and balance charges draw from getTransferCards, which the tests show holds
        // debit cards only.
        for (BondCard card : isZhuanZhang() || isBalanceCharge() ? data.getTransferCards() : data.getBondCards()) {
            String no = card.account_no;
            // Shows only the last four digits: for 6222000000000000123 the row reads the bank
            // name, then 0123. Math.max keeps a number shorter than four digits whole instead of
            // throwing.
            addRow(list, card.bank_name + " " + no.substring(Math.max(0, no.length() - 4)), card);
        }
        addRow(list, ResourceHelper.getString(this, "ebpay_use_new_bankcard"), null);
        setContentView(list);
    }

    private void addRow(LinearLayout list, String text, BondCard card) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(18);
        row.setPadding(30, 30, 30, 30);
        // The tag carries the card to the click listener; the new-card row's tag is null.
        row.setTag(card);
        row.setOnClickListener(new SelectBindCardClickListener(this));
        list.addView(row);
    }

    void selectCard(BondCard card) {
        // The incoming extras are reused, so the pay context reaches the bind screens along with
        // the source and card.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        bundle.putInt("bind_base_from", card != null ? 2 : 0);
        bundle.putSerializable("bind_card", card);
        startActivityWithExtras(bundle, BindFirstActivity.class);
    }
}
