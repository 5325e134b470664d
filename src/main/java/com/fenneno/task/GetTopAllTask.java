/*
 * Requests services/app/get_top_all and unpacks the top screen reply. mainProcess parses each
 * optional array only when has reports its key, leaving the matching field null otherwise. It also
 * keeps the required app_info object for the URL and profile getters, while other values are read
 * on demand by the getters. Builder creates the task with device details as optional parameters
 * and returns it without starting it.
 */
package com.fenneno.task;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenneno.m.M;
import com.fenneno.model.GPSCouponShop;
import com.fenneno.model.Image_Top;
import com.fenneno.model.News;
import com.fenneno.model.RecommendItem;
import com.fenneno.model.RecommendMenu;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * トップ画面のデータを取得します。
 */
public class GetTopAllTask extends JSONTask {
    /**
     * Each list stays null when its key is missing from the reply, so callers must check for null.
     */
    private ArrayList<RecommendItem> recommendItemList;
    private ArrayList<RecommendMenu> recommendMenuList;
    private ArrayList<News> newsList;
    private ArrayList<News> adList;
    private ArrayList<Image_Top> imageTopList;
    private ArrayList<GPSCouponShop> gpsCouponShopList;
    /**
     * Kept so the app_info getters can read from this nested object instead of the top-level data.
     */
    private JSONObject appInfo;

    /**
     * Both are set only when online_shop is present; otherwise they stay null.
     */
    private String onlineShopUrl;
    private String onlineShopType;

    /**
     * Each segment call appends one path part, giving services/app/get_top_all.
     */
    public GetTopAllTask(ApiListener activity) {
        super(activity);
        segment(M.url.services);
        segment(M.url.app);
        segment("get_top_all");
    }

    /**
     * getJSONObject throws when app_info is absent, which ends the parse before top_image and
     * online_shop are read.
     */
    @Override
    protected void mainProcess() throws Exception {
        Gson gson = new Gson();
        //おすすめアイテムリスト
        if (has("recommend_item")) {
            // Gson maps the array text onto RecommendItem objects through the TypeToken, which
            // keeps the list's element type.
            recommendItemList = gson.fromJson(getDataObject().getJSONArray("recommend_item").toString(), new TypeToken<ArrayList<RecommendItem>>() {
            }.getType());
        }
        //おすすめメニューリスト
        if (has("recommend_menu")) {
            recommendMenuList = gson.fromJson(getDataObject().getJSONArray("recommend_menu").toString(), new TypeToken<ArrayList<RecommendMenu>>() {
            }.getType());
        }

        //お知らせリストを取得させます。
        if (has("message")) {
            newsList = gson.fromJson(getDataObject().getJSONArray("message").toString(), new TypeToken<ArrayList<News>>() {
            }.getType());
        }

        //広告リストを取得させます。
        if (has("ad")) {
            adList = gson.fromJson(getDataObject().getJSONArray("ad").toString(), new TypeToken<ArrayList<News>>() {
            }.getType());
        }

        //GPSクーポン情報を取得
        if (has("gps_coupon_shop_list")) {
            gpsCouponShopList = gson.fromJson(getDataObject().getJSONArray("gps_coupon_shop_list").toString(), new TypeToken<ArrayList<GPSCouponShop>>() {
            }.getType());
        }

        //アプリ情報を作成します。
        appInfo = getDataObject().getJSONObject("app_info");
        //TopImageのURLを取得します。
        if (has("top_image")) {
            imageTopList = gson.fromJson(getDataObject().getJSONArray("top_image").toString(), new TypeToken<ArrayList<Image_Top>>() {
            }.getType());
        }

        // When online_shop exists, both online_shop_type and online_shop_url must be present,
        // since getString throws on a missing key.
        if (has("online_shop")) {
            onlineShopType = getDataObject().getJSONObject("online_shop").getString("online_shop_type");
            onlineShopUrl = getDataObject().getJSONObject("online_shop").getString("online_shop_url");
        }
    }

    /**
     * Reads blog_url from app_info rather than from the top level, through the two-argument
     * getString.
     */
    public String getBlogUrl() {
        return getString(appInfo, "blog_url");
    }

    public String getSideMenuFacebookUrl() {
        return getString(appInfo, "side_menu_facebook_url");
    }

    public String getSideMenuInstagramUrl() {
        return getString(appInfo, "side_menu_instagram_url");
    }

    public String getSideMenuTwitterUrl() {
        return getString(appInfo, "side_menu_twitter_url");
    }

    public String getSideMenuWebUrl() {
        return getString(appInfo, "side_menu_web_url");
    }

    public String getWebLink() {
        return getString(appInfo, "web_link1");
    }

    public String getUserName() {
        return getString(appInfo, "user_name");
    }

    public String getImage() {
        return getString(appInfo, "image");
    }

    public ArrayList<RecommendItem> getRecommendItemList() {
        return recommendItemList;
    }

    public ArrayList<RecommendMenu> getRecommendMenuList() {
        return recommendMenuList;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public ArrayList<News> getAdList() {
        return adList;
    }

    public ArrayList<Image_Top> getImageTopList() {
        return imageTopList;
    }

    public String getNewMemberRejectedFlag() {
        return getString("new_member_rejected_flag");
    }

    public String getNewMemberRejectedAndroidVersion() {
        return getString("new_member_rejected_android_version");
    }

    public String getOnlineShopType() {
        return onlineShopType;
    }

    public String getOnlineShopUrl() {
        return onlineShopUrl;
    }


    /**
     * String.valueOf turns a null lookup into the text "null", so callers get a string either way.
     */
    public String getEparkRerakuAppFlag() {
        return String.valueOf(getString("epark_reraku_app_flag"));
    }

    public String getLoginPageMessage() {
        return String.valueOf(getString("login_page_message"));
    }

    public String getNewMemberBannerImage() {
        return String.valueOf(getString("new_member_banner_image"));
    }

    public boolean isEnableKonzatuJoukyou() {
        // Only exactly 1 counts as on; 0, 2 or any other value gives false.
        return getInt("congested_status_disply_flag") == 1;
    }

    public KonzatuLevel getKonzatuLevel() {
        // 4 is passed as the second argument to getInt, matching the LEVEL4 fallback below.
        int level = getInt("congested_status_select", 4);
        switch (level) {
            case 1:
                return KonzatuLevel.LEVEL1;
            case 2:
                return KonzatuLevel.LEVEL2;
            case 3:
                return KonzatuLevel.LEVEL3;
            // Any value outside 1 to 3 lands here, e.g. 0, 5 or -1 all give LEVEL4.
            default:
                return KonzatuLevel.LEVEL4;
        }
    }

    public String getKonzatuLevel1Text() {
        return getString("congested_status_title_1");
    }

    public String getKonzatuLevel2Text() {
        return getString("congested_status_title_2");
    }

    public String getKonzatuLevel3Text() {
        return getString("congested_status_title_3");
    }

    public String getKonzatuLevel4Text() {
        return getString("congested_status_title_4");
    }

    public boolean isEnableKonzatuMatininzu() {
        return getInt("congested_waiting_count_display_flag") == 1;
    }

    public int getKonzatuMatininzu() {
        return getInt("congested_waiting_count");
    }

    public String getKonzatuTimeStamp() {
        return getString("congested_display_time");
    }

    public boolean isVisibleKonzatuNotify() {
        return getInt("congested_notification_display_flag") == 1;
    }

    public boolean isOnKonzatuNotify() {
        return getInt("congested_notification_sutatus") == 1;
    }

    public boolean isEnableGPSCoupon() {
        return getInt("gps_coupon_status") == 1;
    }

    public int getGPSCouponRangeMeters() {
        return getInt("gps_coupon_range");
    }

    public ArrayList<GPSCouponShop> getGpsCouponShopList() {
        return gpsCouponShopList;
    }

    public String getRirakuReminderUrl() {
        return getString("epark_reraku_reminder_url");
    }

    public String getEparkReminderUrl() {
        return getString("epark_reminder_url");
    }

    /**
     * Unlike the other flags, which test == 1, this tests != 0, so a value of 2 also counts as
     * required.
     */
    public boolean isRequiredLoginApp() {
        return getInt("required_login_app_flag") != 0;
    }

    /**
     * Returned by getKonzatuLevel; LEVEL4 also stands for any unrecognized value.
     */
    public enum KonzatuLevel {
        LEVEL1,
        LEVEL2,
        LEVEL3,
        LEVEL4
    }


    /**
     * Collects optional device details and turns them into request parameters; build must be
     * called to get the task.
     */
    public static class Builder {
        private String deviceName;
        private String osVersion;
        private String appVersion;
        private String deviceUUID;
        private String otherText;
        private ApiListener listener;

        /**
         * Fields start as empty strings so build can call isEmpty; passing null to a setter would
         * make build throw.
         */
        public Builder(ApiListener listener) {
            this.deviceName = "";
            this.osVersion = "";
            this.appVersion = "";
            this.deviceUUID = "";
            this.otherText = "";
            this.listener = listener;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setDeviceUUID(String deviceUUID) {
            this.deviceUUID = deviceUUID;
            return this;
        }

        public Builder setOtherText(String otherText) {
            this.otherText = otherText;
            return this;
        }

        public GetTopAllTask build() {
            GetTopAllTask task = new GetTopAllTask(listener);
            // Empty values are left out of the request, e.g. with only setAppVersion called, just
            // app_version is sent.
            if(!this.deviceName.isEmpty()) task.param("device_name", this.deviceName);
            if(!this.osVersion.isEmpty()) task.param("os_version", this.osVersion);
            if(!this.appVersion.isEmpty()) task.param("app_version", this.appVersion);
            if(!this.otherText.isEmpty()) task.param("other_text", this.otherText);

            // All four values are logged to Crashlytics, including empty ones.
            Crashlytics.log("deviceName: " + this.deviceName);
            Crashlytics.log("osVersion: " + this.osVersion);
            Crashlytics.log("appVersion: " + this.appVersion);
            Crashlytics.log("otherText: " + this.otherText);

            // The task is returned unstarted; the caller starts it.
            return task;
        }
    }
}
