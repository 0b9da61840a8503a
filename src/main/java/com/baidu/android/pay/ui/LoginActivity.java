/*
 * Hosts the sign-in page in a full-screen WebView and watches the start of each page load for a
 * bfb_token query parameter.
 */
package com.baidu.android.pay.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.android.pay.request.RequestBuilder;
import com.baidu.android.pay.util.Account;

/**
 * The wallet's sign-in page. The page it ends on carries bfb_token: the token is kept and the
 * result is OK. Back leaves with RESULT_CANCELED.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new LoginWebChromeClient(this));
        webView.setWebViewClient(new LoginWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(RequestBuilder.passportUrl);
    }

    void onPageStarted(String url) {
        String token = Uri.parse(url).getQueryParameter("bfb_token");
        // A missing or empty token means keep browsing. Checking at page start catches the token
        // as soon as navigation begins. Back needs no code, since RESULT_CANCELED is the default
        // result.
        if (!TextUtils.isEmpty(token)) {
            Account.getInstance(this).setBfbToken(token);
            setResult(RESULT_OK);
            finish();
        }
    }
}
