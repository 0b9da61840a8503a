package com.baidu.android.pay.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Both overrides only delegate to the default behaviour.
 */
final class LoginWebChromeClient extends WebChromeClient {
    final LoginActivity mActivity;

    private LoginWebChromeClient(LoginActivity activity) {
        super();
        mActivity = activity;
    }

    public final boolean onJsAlert(WebView webview, String s, String s1, JsResult jsresult) {
        return super.onJsAlert(webview, s, s1, jsresult);
    }

    public final void onProgressChanged(WebView webview, int i) {
        super.onProgressChanged(webview, i);
    }

    /**
     * The byte argument is ignored; it only gives package access to the private constructor.
     */
    LoginWebChromeClient(LoginActivity activity, byte byte0) {
        this(activity);
    }
}
