/*
 * Shows the registration page under the M.url.epark path of the app server inside this screen's
 * WebView.
 */
package com.jaldaza.NA1800011.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenneno.activity.BaseActivity;
import com.fenneno.m.M;
import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.viewholder.EparkRegisterActivityViewHolder;

/**
 * アプリのサーバーのEPARK会員登録ページを表示します。
 */
public class EparkRegisterActivity extends BaseActivity<EparkRegisterActivityViewHolder> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epark);
        setViewHolder(new EparkRegisterActivityViewHolder(this));
        // Assigned after setViewHolder, because holder is null until then.
        holder.webView = (WebView) findViewById(R.id.webView);
        holder.webView.loadUrl(M.constant.SCHEME + "://" + M.constant.HOST + "/" + M.constant.INDEX_PHP + "/" + M.url.epark + "/register");
    }
}
