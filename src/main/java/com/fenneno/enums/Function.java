/*
 * Lists the screens gotoFunction can open, each constant carrying the activity class that
 * BaseActivity puts into the Intent.
 */
package com.fenneno.enums;

import android.app.Activity;

import com.fenneno.activity.WebActivity;
import com.jaldaza.NA1800011.activity.EparkLoginActivity;
import com.jaldaza.NA1800011.activity.EparkRegisterActivity;

/**
 * gotoFunctionで開く機能です。
 */
public enum Function {
    //バンドルのURLを開きます。
    WEB_SITE(WebActivity.class),
    LOGIN_EPARK(EparkLoginActivity.class),
    EPARK_REGISTER(EparkRegisterActivity.class);

    /**
     * Read by BaseActivity.gotoFunction as the Intent's target.
     */
    public final Class<? extends Activity> activityClass;

    Function(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }
}
