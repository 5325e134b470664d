/*
 * Gives EparkTaikaiActivity a public WebView slot on top of BaseActivityViewHolder; the
 * constructor only hands the activity to the base.
 */
package com.jaldaza.NA1800011.viewholder;

import android.webkit.WebView;

import com.jaldaza.NA1800011.activity.EparkTaikaiActivity;
import com.fenneno.viewholder.BaseActivityViewHolder;

public class EparkTaikaiActivityViewHolder extends BaseActivityViewHolder<EparkTaikaiActivity> {
    public WebView webView;

    public EparkTaikaiActivityViewHolder(EparkTaikaiActivity activity) {
        super(activity);
    }

}
