/*
 * Gives EparkEditActivity a public WebView slot on top of BaseActivityViewHolder; the constructor
 * only hands the activity to the base.
 */
package com.jaldaza.NA1800011.viewholder;

import android.webkit.WebView;

import com.jaldaza.NA1800011.activity.EparkEditActivity;
import com.fenneno.viewholder.BaseActivityViewHolder;

public class EparkEditActivityViewHolder extends BaseActivityViewHolder<EparkEditActivity> {

    public WebView webView;

    public EparkEditActivityViewHolder(EparkEditActivity activity) {
        super(activity);
    }

}
