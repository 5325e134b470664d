/*
 * Adds a login screen's caution text and close view to the base holder.
 */
package com.fenneno.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fenneno.activity.BaseActivity;
import com.fenneno.m.M;

/**
 * ログイン画面のビューホルダーです。
 */
public class BaseLoginActivityViewHolder<A extends BaseActivity> extends BaseActivityViewHolder<A> {
    public TextView caution_require_signin;
    public View login_close;

    public BaseLoginActivityViewHolder(A activity) {
        super(activity);
        // Looks the views up at construction, so the holder must be built after the activity's
        // setContentView.
        caution_require_signin = (TextView) activity.findViewById(M.id.caution_require_signin);
        login_close = activity.findViewById(M.id.login_close);
    }
}
