/*
 * Holds app-wide mutable static values, plus two small UI helpers that wrap
 * TextView.setLineSpacing and turn off the activity's indeterminate progress.
 */
package com.jaldaza.NA1800011.common;

import android.app.Activity;
import android.widget.TextView;

/**
 * アプリ全体で共有する値です。トップ画面のデータ取得時に設定されます。
 */
public class Common {
    //EPARKアプリの時は"1"です。
    public static String epark_app_flag = "0";
    public static String login_page_message;
    public static String new_member_banner_image;
    /**
     * Starts true, so sign-up stays shown until other code clears it.
     */
    public static boolean displaySignUpFlag = true;

    /**
     * 行間を、追加の幅addと倍率multで調整します。
     */
    public static void BetweenTheLines_vertical(TextView textView, float add, float mult) {
        textView.setLineSpacing(add, mult);
    }

    /**
     * アクションバーの処理中表示を終わらせます。
     */
    public static void stopActionBarEnd(Activity activity) {
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
