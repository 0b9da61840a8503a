/*
 * Builds a title-less dialog from a layout resource and finds its message, two buttons and close
 * view by name. A button is shown only once its text is set. Each button takes the given listener,
 * or else the dialog itself, whose onClick cancels.
 */
package com.baidu.android.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.pay.resource.ResourceHelper;

/**
 * A message with up to two buttons and a close button. A button set without a listener, and the
 * close button by default, cancel the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final TextView mMessage;
    private final Button mPositive;
    private final Button mNegative;
    private final View mClose;

    public ConfirmDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getIdentifier(context, "layout", "ebpay_confirm_dialog"));
        mMessage = (TextView) find("dialog_message");
        mPositive = (Button) find("dialog_positive");
        mNegative = (Button) find("dialog_negative");
        mClose = find("dialog_close");
        // Close cancels until setCloseListener replaces this.
        mClose.setOnClickListener(this);
    }

    /**
     * Looks the id up by name through ResourceHelper, since the ids come from the layout resource.
     */
    private View find(String name) {
        return findViewById(ResourceHelper.getIdentifier(getContext(), "id", name));
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        // The int is a string resource id, resolved through the context.
        setButton(mPositive, getContext().getString(textId), listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mPositive, text, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(mNegative, getContext().getString(textId), listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mNegative, text, listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        // The new listener replaces cancelling, so the close view then closes the dialog only if
        // that listener does.
        mClose.setOnClickListener(listener);
    }

    private void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // Without a listener the button cancels through onClick.
        button.setOnClickListener(listener != null ? listener : this);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        cancel();
    }
}
