/*
 * Reports whether the device has an active network that is connected; when there is no active
 * network, the null info counts as not connected.
 */
package com.jaldaza.NA1800011.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Checker {
    /**
     * ネットワークに接続しているかどうかを返します。
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
