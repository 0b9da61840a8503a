/*
 * Shared base of the card-binding steps. initData rebuilds the BindInfo from the extras and works
 * out tobeActiveSetPwd, and initView shows the subclass's inputs on one layout and wires the
 * listeners. The Next, text and agreement listeners call back into onNext and checkNext, which the
 * subclasses rely on.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BindInfo;
import com.baidu.android.pay.resource.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the bind screens. They share one layout, each showing the inputs it names; Next is on
 * when those are filled and the agreement box is ticked. mBindInfo travels on in the extras as
 * deliver_bind_info.
 */
public abstract class BindBaseActivity extends BasePayActivity {
    public BindInfo mBindInfo;
    boolean tobeActiveSetPwd;
    private final List<EditText> mInputs = new ArrayList<EditText>();
    private CheckBox mAgreeBox;
    private Button mNextBtn;

    // The ids of the inputs this screen shows
    abstract String[] inputNames();

    abstract void onNext();

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        mBindInfo = (BindInfo) intent.getSerializableExtra("deliver_bind_info");
        // Reuse the BindInfo an earlier step passed on; bind_base_from only counts when none came,
        // and then defaults to source 0.
        if (mBindInfo == null) {
            mBindInfo = new BindInfo(intent.getIntExtra("bind_base_from", 0));
        }
        // bind_pwd: the password WelcomeActivity had confirmed (a String), or tobeActiveSetPwd handed on
        Object pwd = intent.getExtras() != null ? intent.getExtras().get("bind_pwd") : null;
        if (pwd instanceof String) {
            mBindInfo.mPwd = (String) pwd;
        }
        // A Boolean bind_pwd wins; otherwise, even when a String password came, the flag is true
        // only when PayDataManager reports no password.
        tobeActiveSetPwd = pwd instanceof Boolean ? (Boolean) pwd : !PayDataManager.getInstance().hasPassword();
        return true;
    }

    @Override
    protected void initView(String layoutName) {
        // The layoutName argument is ignored: every step uses ebpay_bind and shows only the inputs
        // it lists.
        super.initView("ebpay_bind");
        setTitleText("ebpay_bind_card");
        findViewById(id("title_back")).setOnClickListener(new BindBaseTipClickListener(this));
        mAgreeBox = (CheckBox) findViewById(id("agree"));
        mAgreeBox.setOnCheckedChangeListener(new BindBaseCheckedListener(this));
        mNextBtn = (Button) findViewById(id("btn_next"));
        mNextBtn.setOnClickListener(new BindBaseNextListener(this));
        for (String name : inputNames()) {
            EditText input = (EditText) findViewById(id(name));
            input.setVisibility(View.VISIBLE);
            input.addTextChangedListener(new BindBaseTextWatcher(this));
            mInputs.add(input);
        }
        // Runs once while every input is still empty, so Next starts off; a subclass that fills an
        // input afterwards re-enables it through the watcher.
        checkNext();
    }

    final int id(String name) {
        return ResourceHelper.getIdentifier(this, "id", name);
    }

    final String text(String name) {
        // Trimmed, whereas checkNext counts raw length, so an input of only spaces turns Next on
        // yet reads back as "".
        return ((TextView) findViewById(id(name))).getText().toString().trim();
    }

    void checkNext() {
        boolean ready = mAgreeBox.isChecked();
        for (EditText input : mInputs) {
            // With no listed inputs only the agreement box decides.
            ready &= input.length() > 0;
        }
        mNextBtn.setEnabled(ready);
    }

    void onTipCenterLeftClick() {
        onBackPressed();
    }
}
