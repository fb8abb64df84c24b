/*
 * Opens the URL from the "shopUrl" extra in an embedded web view, with JavaScript on, under the
 * goods detail title.
 */
package com.lanlatra.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlatra.app.R;

/**
 * Shows the goods page of the "shopUrl" extra when the Taobao app is not there.
 */
public class WebTBActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_web_tb);
        setBarTitle(R.string.goods_detail);
        WebView webView = findView(R.id.webView);
        // JavaScript is switched on so the goods page's scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("shopUrl"));
    }
}
