package com.jaldaza.NA1800011.common;

/**
 * アプリ全体で共有する値です。トップ画面のデータ取得時に設定されます。
 */
public class Common {
    //EPARKアプリの時は"1"です。
    public static String epark_app_flag = "0";
    public static String login_page_message;
    public static String new_member_banner_image;
    public static boolean displaySignUpFlag = true;
}
