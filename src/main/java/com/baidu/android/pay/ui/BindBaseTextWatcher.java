/*
 * Keeps a bind step's Next button in step with its inputs while the user types.
 */
package com.baidu.android.pay.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-runs checkNext whenever an input of a bind screen changes.
 */
final class BindBaseTextWatcher implements TextWatcher {
    final BindBaseActivity mActivity;

    BindBaseTextWatcher(BindBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Fires after the text is updated, so checkNext sees the new length; the other two callbacks
     * do nothing.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        mActivity.checkNext();
    }
}
