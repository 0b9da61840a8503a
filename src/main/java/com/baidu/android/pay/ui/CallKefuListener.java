/*
 * Dismisses dialog 17, then opens the dialer with the number from the ebpay_kefu_number string.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.android.pay.resource.ResourceHelper;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * Dialog 17's button: dials customer service.
 */
final class CallKefuListener implements View.OnClickListener {
    final PwdPayActivity mActivity;

    CallKefuListener(PwdPayActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        GlobalUtil.safeDismissDialog(mActivity, 17);
        // ACTION_DIAL only fills in the number; the user still places the call, so no call
        // permission is needed.
        mActivity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + ResourceHelper.getString(mActivity, "ebpay_kefu_number"))));
    }
}
