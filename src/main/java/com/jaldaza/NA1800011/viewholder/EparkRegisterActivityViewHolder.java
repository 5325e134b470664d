/*
 * Gives EparkRegisterActivity a public WebView slot on top of BaseActivityViewHolder; the
 * constructor only hands the activity to the base class.
 */
package com.jaldaza.NA1800011.viewholder;

import android.webkit.WebView;

import com.jaldaza.NA1800011.activity.EparkRegisterActivity;
import com.fenneno.viewholder.BaseActivityViewHolder;

public class EparkRegisterActivityViewHolder extends BaseActivityViewHolder<EparkRegisterActivity> {

    public WebView webView;

    public EparkRegisterActivityViewHolder(EparkRegisterActivity activity) {
        super(activity);
    }

}
