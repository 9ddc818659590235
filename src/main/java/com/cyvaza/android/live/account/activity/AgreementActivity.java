package com.cyvaza.android.live.account.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvaza.android.core.CoreActivity;

/**
 * 用户协议: shows the web page whose address comes in the extra "webView" (the localized
 * protocol page). Links open inside the page.
 */
public class AgreementActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("webView");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
