/*
 * Shows a server web page in a WebView: onCreate inflates the layout, attaches the view holder,
 * stores the WebView in it and loads a URL built from the shared constants in M.
 */
package com.jaldaza.NA1800011.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenneno.activity.BaseActivity;
import com.fenneno.m.M;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.viewholder.EparkTaikaiActivityViewHolder;

/**
 * アプリのサーバーのEPARK退会ページを表示します。
 */
public class EparkTaikaiActivity extends BaseActivity<EparkTaikaiActivityViewHolder> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epark);
        setViewHolder(new EparkTaikaiActivityViewHolder(this));
        holder.webView = (WebView) findViewById(R.id.webView);
        // HOST is read when this line runs, so the page uses whatever Jaldaza2Application.onCreate
        // or a test last wrote into M.constant.HOST.
        holder.webView.loadUrl(M.constant.SCHEME + "://" + M.constant.HOST + "/" + M.constant.INDEX_PHP + "/" + M.url.epark + "/taikai");
    }
}
