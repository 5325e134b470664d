/*
 * Gives EparkLoginActivity a public WebView slot on top of BaseActivityViewHolder; the constructor
 * only hands the activity to the base.
 */
package com.jaldaza.NA1800011.viewholder;

import android.webkit.WebView;

import com.jaldaza.NA1800011.activity.EparkLoginActivity;
import com.fenneno.viewholder.BaseActivityViewHolder;

public class EparkLoginActivityViewHolder extends BaseActivityViewHolder<EparkLoginActivity> {

    public WebView webView;

    public EparkLoginActivityViewHolder(EparkLoginActivity activity) {
        super(activity);
    }

}
