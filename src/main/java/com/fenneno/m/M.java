/*
 * Holds resource id containers filled at runtime by name lookup, plus static string keys, URL path
 * segments and app-wide settings. init must run before any id is read. It walks each listed
 * container's public int fields and stores the identifier the app's resources give for that
 * field's name under the matching resource type, so code can write M.string.app_name in place of
 * generated ids. Until then each such field holds 0, the int default.
 */
package com.fenneno.m;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashSet;

/**
 * androidのRクラスを代替します。
 */
public class M {
    /**
     * Containers are shared single instances; init writes into their fields in place, so
     * references taken earlier see the filled ids.
     */
    public static final Mlayout layout = new Mlayout();

    public static final Manim anim = new Manim();

    public static final Mid id = new Mid();

    public static final Mstring string = new Mstring();

    public static final Mmipmap mipmap = new Mmipmap();

    public static final Mdrawable drawable = new Mdrawable();

    public static final Mstyle style = new Mstyle();

    public static final Mcolor color = new Mcolor();

    public static final Mattr attr = new Mattr();

    /**
     * Each container is paired with the resource type name passed to getIdentifier, e.g. id with
     * "id", so Mid.login_close is looked up as an id resource named login_close.
     */
    public static final void init(Context context) {
        setField(context, anim, "anim");
        setField(context, drawable, "drawable");
        setField(context, id, "id");
        setField(context, layout, "layout");
        setField(context, mipmap, "mipmap");
        setField(context, string, "string");
        setField(context, style, "style");
        setField(context, attr, "attr");
    }

    private static void setField(Context context, Object instance, String defType) {
        // getFields returns only public fields, including inherited ones.
        for (Field field : instance.getClass().getFields()) {
            try {
                // toGenericString gives text such as "public int com.fenneno.m.Mid.userName", so
                // the test keeps public instance int fields declared in com.fenneno classes;
                // static or final fields produce text that begins differently and are skipped.
                if (field.toGenericString().startsWith("public int com.fenneno")) {
                    // getIdentifier returns 0 when no resource of that name and type exists, so a
                    // misspelled field quietly stays 0.
                    final int id = context.getResources().getIdentifier(field.getName(), defType, context.getPackageName());
                    field.set(instance, id);
                }
            } catch (IllegalAccessException e) {
                // An inaccessible field is logged and skipped; the loop continues with the
                // remaining fields.
                e.printStackTrace();
            }
        }
    }

    /*
    ---------------------------------------------------------------------------------------------
    インテントで渡す引数文字列をまとめておくクラスです。
    ---------------------------------------------------------------------------------------------
     */
    public static class bundle {
        /**
         * Keys for values put into intent extras; the sending and receiving screens must use the
         * same constant.
         */
        public static final String BUNDLE = "bundle";

        public static final String PAGE = "page";
        public static final String BIKOU = "bikou";
        public static final String URL = "url";
        public static final String BROWSER_TYPE = "browser_type";
        public static final String TITLE = "title";
        public static final String TEL = "tel";
        public static final String TALK = "talk";
        public static final String SHOP_ID = "shop_id";
        public static final String FUNCTION_CODE = "function_code";
        public static final String AD_ID = "ad_id";
        /**
         * The key text differs from the constant's name, so callers should use the constant rather
         * than the literal.
         */
        public static final String LOGIN_HIDE_MESSAGE = "isFromDrawerLoginPageButton";
        public static final String SUCCESS_MESSAGE = "success_message";
        public static final String ERROR_MESSAGE = "error_message";
        public static final String ROOM_ID = "room_id";
        public static final String MEMBER_ID = "member_id";
    }

    /*
    ---------------------------------------------------------------------------------------------
    SharedPreferencesのキーをアプリごとに管理するクラスです。
    ---------------------------------------------------------------------------------------------
     */
    public static class share {
        public static final String PREF_JALDAZA = "pref_jaldaza";

        public static final String MEMBER_NO = "member_no";

        public static final String SAVE_ANDROID_ID = "android_id";
    }

    /*
    ---------------------------------------------------------------------------------------------
    アプリごとの定数を管理するクラスです。
    ---------------------------------------------------------------------------------------------
     */
    public static class constant {
        /**
         * These values are not final, so they can be reassigned while the app runs; readers see
         * whatever was last stored.
         */
        public static String SCHEME = "http";//アプリのスキーム
        public static String HOST = "";//アプリのホスト
        public static String INDEX_PHP = "index.php";
        public static String SERVICES = "services";

        /**
         * These start as null until some code assigns them.
         */
        public static String image;
        public static String user_name;
        public static String web_link1;
        public static String blog_url;
        public static String side_menu_facebook_url;
        public static String side_menu_instagram_url;
        public static String side_menu_twitter_url;
        public static String side_menu_web_url;

        public static boolean IS_POST_API = true;

        public static String CHAT_SERVER_URL = "";

        public static boolean IS_CUSTOM_PROGRESS = true;

        //プッシュ通知を受け取らない通知のIDを指定
        public static HashSet<Integer> notPushSet;
    }

    /*
    ---------------------------------------------------------------------------------------------
    URLに含まれるセグメントを管理するクラスです。
    ---------------------------------------------------------------------------------------------
     */
    public static class url {
        /**
         * Path parts passed to the tasks' segment calls, e.g. services and stamp for the stamp
         * detail request.
         */
        public static final String shop = "shop";
        public static final String member = "member";
        public static final String pmmember = "pmmember";
        public static final String staff = "staff";

        public static final String mypage = "mypage";
        public static final String coupon = "coupon";
        public static final String stamp = "stamp";
        public static final String bbs = "bbs";
        public static final String services = "services";
        public static final String app = "app";
        public static final String notification = "notification";
        public static final String talk = "talk";
        public static final String other = "other";
        public static final String inspection = "inspection";
        public static final String inspectionnew = "inspectionNew";
        public static final String epark = "epark";
        public static final String message = "message";
        public static final String layout = "layout";
        public static final String ad = "ad";
        public static final String tel = "tel";
        public static final String device = "device";
        public static final String gpscoupon = "gpscoupon";
        public static final String pmmenu = "pmmenu";
    }
}
