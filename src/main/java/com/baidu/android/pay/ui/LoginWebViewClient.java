/*
 * Only onPageStarted is overridden, passing the URL on; with a client set, links load inside the
 * WebView, so every page of the sign-in flow is seen.
 */
package com.baidu.android.pay.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands each page the sign-in opens to LoginActivity, which looks for the token.
 */
final class LoginWebViewClient extends WebViewClient {
    final LoginActivity mActivity;

    LoginWebViewClient(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        mActivity.onPageStarted(url);
    }
}
