/*
 * Registers a push token with the server, sending the device's ANDROID_ID, the token and "android"
 * as os; the response data is not read.
 */
package com.fenneno.task;

import android.provider.Settings;

import com.fenneno.application.BaseApplication;
import com.fenneno.m.M;

/**
 * この端末のプッシュ通知のトークンをサーバーに登録します。
 */
public class SetDeviceTokenTask extends JSONTask {

    public SetDeviceTokenTask(BaseApplication application, String token) {
        super(application);
        segment(M.url.services);
        segment(M.url.device);
        segment("set_device_token");
        param("device_id", Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
        param("token", token);
        param("os", "android");
    }

    /**
     * Nothing to parse here; success still reaches the listener as onApiResult.
     */
    @Override
    protected void mainProcess() throws Exception {

    }
}
