/*
 * An EditText limited to six digits and shown masked. It reports its text length to registered
 * listeners after every change.
 */
package com.baidu.android.pay.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for the six-digit wallet password.
 */
public class SixNumberPwdView extends EditText {

    public interface SixNumberPwdChangedListener {
        void onNumberChanged(int length);
    }

    public SixNumberPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Typing or pasting more than six characters is cut at six, so getPwd never returns more.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
    }

    /**
     * Returns the digits as typed, with no hashing.
     */
    public String getPwd() {
        return getText().toString();
    }

    /**
     * Each call adds another watcher, and none are removed.
     */
    public void addSixNumberPwdChangedListener(final SixNumberPwdChangedListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after inserts and deletes alike: deleting one of 6 digits reports 5.
                listener.onNumberChanged(s.length());
            }
        });
    }
}
