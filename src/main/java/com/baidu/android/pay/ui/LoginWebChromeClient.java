/*
 * Chrome client for LoginActivity's WebView whose JavaScript alert and progress overrides simply
 * defer to WebChromeClient, so both behave like a plain client.
 */
package com.baidu.android.pay.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LoginWebChromeClient extends WebChromeClient {
    final LoginActivity mActivity;

    LoginWebChromeClient(LoginActivity activity) {
        mActivity = activity;
    }

    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
