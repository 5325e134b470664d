/*
 * Shows one web page: onCreate puts the TITLE extra into the title view and loads the URL extra in
 * the WebView, both as built by getWebInfoBundle.
 */
package com.fenneno.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenneno.m.M;
import com.fenneno.viewholder.BaseActivityViewHolder;

/**
 * バンドルのURL（M.bundle.URL）とタイトル（M.bundle.TITLE）のWebページを表示します。
 */
public class WebActivity extends BaseActivity<BaseActivityViewHolder<WebActivity>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(M.layout.activity_web);
        setViewHolder(new BaseActivityViewHolder<>(this));

        ((TextView) findViewById(M.id.title)).setText(getIntent().getStringExtra(M.bundle.TITLE));
        WebView webView = (WebView) findViewById(M.id.web);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(M.bundle.URL));
    }
}
