/*
 * Replacement for the app's server (app-server.example), which cannot be had here: a small HTTP
 * server on 127.0.0.1 (a free port), run in-process by the tests and by the run command. It keeps
 * its own data in memory, as the server's administrator set it, and answers every call in the form
 * the app reads: {"error_code": "200", "data": {...}}.
 */
package com.jaldaza.NA1800011.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();

    /** The shop's settings that services/app/get_top_all hands out. */
    public JSONObject top;
    /** The sign-up form as the shop set it up: which fields show, which are required, the lists. */
    public JSONObject signUpForm;
    /** The shops and their coupons; a coupon's remaining_num is its uses left (0 or less: no limit). */
    public JSONArray shops;
    /** The stamp card of each shop, by shop id, with its beacon devices. */
    public JSONObject stampCards;
    /** The booking pages of each shop, by shop id, then by menu id ("" for the shop's own page). */
    public JSONObject bookingUrls;
    /** The members (of the app and of EPARK alike), by mail address. */
    public final Map<String, JSONObject> members = new LinkedHashMap<>();
    /** The paths of the calls the server received, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The notifications the shop sent, newest first. */
    public JSONArray notifications;
    /** The latest push token of each device, by device id. */
    public final Map<String, String> deviceTokens = Collections.synchronizedMap(new HashMap<String, String>());
    /** The mails the server sent: {"to": ..., "body": ...}. */
    public final List<JSONObject> sentMails = new ArrayList<>();

    private int lastMemberId = 1000;

    public AppServer() {
        server.setDispatcher(this);
    }

    public void start() throws IOException, JSONException {
        server.start(InetAddress.getLoopbackAddress(), 0);
        top = new JSONObject("{'app_info': {'image': '" + url("images/shop.png") + "', 'user_name': 'サンプル店',"
                + " 'web_link1': '" + url("web/shop") + "', 'blog_url': '" + url("web/blog") + "',"
                + " 'side_menu_facebook_url': '', 'side_menu_instagram_url': '', 'side_menu_twitter_url': '',"
                + " 'side_menu_web_url': '" + url("web/shop") + "'},"
                + " 'epark_reraku_app_flag': '0', 'login_page_message': 'ログインするとクーポンが使えます。',"
                + " 'new_member_banner_image': '', 'new_member_rejected_flag': '0',"
                + " 'new_member_rejected_android_version': '', 'required_login_app_flag': 0,"
                + " 'epark_reminder_url': '', 'epark_reraku_reminder_url': '" + url("web/reminder") + "',"
                + " 'message': [{'id': 1, 'title': '営業時間のお知らせ', 'image': '', 'date': '2026-12-01'}],"
                + " 'ad': [], 'top_image': [{'image': '" + url("images/top.png") + "', 'url': ''}],"
                + " 'recommend_item': [{'id': 1, 'name': 'ブレンドコーヒー', 'image': ''}],"
                + " 'recommend_menu': [{'id': 1, 'name': 'モーニングセット', 'price': '500'}],"
                + " 'gps_coupon_shop_list': [{'shop_id': 1, 'shop_name': 'サンプル店', 'latitude': 35.68, 'longitude': 139.76}]}");
        signUpForm = new JSONObject("{'shop_display_flag': '1', 'shop_list': [{'id': '1', 'shop_name': 'サンプル店 本店'},"
                + " {'id': '2', 'shop_name': 'サンプル店 駅前店'}], 'share_code_display_flag': '0', 'display_flag': '1',"
                + " 'name_display_flag': '1', 'name_required_flag': '1', 'furigana_display_flag': '1', 'furigana_required_flag': '0',"
                + " 'zipcode_display_flag': '0', 'zipcode_required_flag': '0', 'address_display_flag': '0', 'address_required_flag': '0',"
                + " 'tel_display_flag': '1', 'tel_required_flag': '0', 'birthday_display_flag': '1', 'birthday_required_flag': '0',"
                + " 'gender_display_flag': '1', 'gender_required_flag': '1',"
                + " 'gender_list': [{'key': '1', 'value': '男性'}, {'key': '2', 'value': '女性'}],"
                + " 'generation_display_flag': '1', 'generation_required_flag': '0', 'generation_list': [{'key': '1', 'value': '10代'},"
                + " {'key': '2', 'value': '20代'}, {'key': '3', 'value': '30代'}, {'key': '4', 'value': '40代以上'}],"
                + " 'job_display_flag': '0', 'job_required_flag': '0',"
                + " 'privacypolicy_display_flag': 1, 'privacypolicy_url': '" + url("web/privacy") + "'}");
        stampCards = new JSONObject("{'1': {'stamp_devices': [{'uuid': '2f234454-cf6d-4a0f-adf2-f4911ba9ffa6', 'major': 1, 'minor': 1}],"
                + " 'coupon': [{'name': 'ドリンク1杯無料', 'stamp_count': 5}, {'name': 'お会計20%オフ', 'stamp_count': 10}],"
                + " 'stamp_frame': [{'stamp_number': 1, 'is_pressed': 1, 'stamp_date': '2026-12-01'}, {'stamp_number': 2, 'is_pressed': 0, 'stamp_date': ''}],"
                + " 'is_limit_stamp': '1', 'inei_image': '" + url("images/inei.png") + "', 'status': 1, 'free_comment_1': '',"
                + " 'free_comment_2': '', 'stamp_condition': 'ご来店1回につき1個', 'is_due_date': 1, 'due_date': '2099-12-31 23:59:59'},"
                + " '2': {'stamp_devices': [], 'coupon': [{'name': 'デザートサービス', 'stamp_count': 3}], 'stamp_frame': [],"
                + " 'is_limit_stamp': '0', 'inei_image': '', 'status': 0, 'free_comment_1': '', 'free_comment_2': '',"
                + " 'stamp_condition': '', 'is_due_date': 1, 'due_date': '2025-03-31 23:59:59'}}");
        bookingUrls = new JSONObject("{'1': {'': '" + url("web/booking/1") + "', '10': '" + url("web/booking/1/10") + "'}}");
        notifications = new JSONArray("[{'id': 1, 'title': '営業時間のお知らせ', 'image': '', 'date': '2026-12-01'}]");
        shops = new JSONArray("[{'id': '1', 'shop_name': 'サンプル店 本店', 'coupon': ["
                + " {'coupon_id': 1, 'coupon_no': 'A-001', 'name': 'ドリンク1杯無料', 'discount_detail': 'お好きなドリンクを1杯サービス',"
                + " 'details': 'お一人様1回限り', 'is_new': 1, 'remaining_num': 3, 'is_due_date': 1, 'due_date': '2027-03-31 23:59:59',"
                + " 'coupon_image': '" + url("images/coupon1.png") + "'},"
                + " {'coupon_id': 2, 'coupon_no': 'B-002', 'name': 'お会計10%オフ', 'discount_detail': 'お会計から10%割引',"
                + " 'details': '他のクーポンとの併用はできません', 'is_new': 0, 'remaining_num': 0, 'is_due_date': 0, 'due_date': '',"
                + " 'coupon_image': '" + url("images/coupon2.png") + "'}]},"
                + " {'id': '2', 'shop_name': 'サンプル店 駅前店', 'coupon': ["
                + " {'coupon_id': 3, 'coupon_no': 'C-003', 'name': 'デザートサービス', 'discount_detail': 'デザートを1品サービス',"
                + " 'details': '平日のみ', 'is_new': 1, 'remaining_num': 1, 'is_due_date': 0, 'due_date': '',"
                + " 'coupon_image': '" + url("images/coupon3.png") + "'}]}]");
    }

    /**
     * For the app's own HTTP client, whose calls name https://app-server.example: leads them here.
     */
    public Interceptor redirect() {
        return chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                .scheme("http").host(server.getHostName()).port(server.getPort()).build()).build());
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** host:port, for M.constant.HOST. */
    public String host() {
        return server.getHostName() + ":" + server.getPort();
    }

    public String url(String path) {
        return server.url("/" + path).toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Map<String, String> params = params(request);
        calls.add(request.getRequestUrl().encodedPath());
        try {
            switch (request.getRequestUrl().encodedPath()) {
                case "/index.php/services/app/get_top_all":
                    return ok(top);
                case "/index.php/services/member/display_create_member":
                case "/index.php/services/pmmember/display_create_member":
                    return ok(signUpForm);
                case "/index.php/services/member/create_member":
                    return ok(createMember(params, false));
                case "/index.php/services/pmmember/create_member":
                    return ok(createMember(params, true));
                case "/index.php/services/member/login":
                case "/index.php/services/pmmember/login":
                    return ok(login(params));
                case "/index.php/services/member/reminder":
                    return ok(reminder(params));
                case "/index.php/services/coupon/get_coupon_list":
                    return ok(couponList(params));
                case "/index.php/services/coupon/use_coupon":
                    return useCoupon(params);
                case "/index.php/services/notification/get_notification_list":
                    return ok(new JSONObject().put("notification", notifications));
                case "/index.php/services/device/set_device_token":
                    if (value(params, "device_id").isEmpty() || value(params, "token").isEmpty()) {
                        return error("400", "device_id and token are required");
                    }
                    deviceTokens.put(value(params, "device_id"), value(params, "token"));
                    return ok(new JSONObject());
                case "/index.php/services/stamp/get_stamp":
                    return stampCard(params);
                case "/index.php/services/pmmember/get_booking_url":
                    JSONObject booking = bookingUrls.optJSONObject(value(params, "shop_id"));
                    if (booking == null || !booking.has(value(params, "menu_id"))) {
                        return error("404", "予約ページがありません。");
                    }
                    return ok(new JSONObject().put("url", booking.getString(value(params, "menu_id"))));
                case "/index.php/epark/login":
                    return page("EPARK ログイン");
                case "/index.php/epark/register":
                    return page("EPARK 会員登録");
                case "/index.php/epark/edit":
                    return page("EPARK 会員情報変更");
                case "/index.php/epark/taikai":
                    return page("EPARK 退会");
                default:
                    if (request.getRequestUrl().encodedPath().startsWith("/images/")) {
                        return image();
                    }
                    if (request.getRequestUrl().encodedPath().startsWith("/web/")) {
                        return page(request.getRequestUrl().encodedPath().substring(5));
                    }
                    return error("404", "not found");
            }
        } catch (JSONException | IOException e) {
            return error("500", e.getMessage());
        }
    }

    /** The coupons still offered at the shop asked for (the first shop when none is named). */
    private JSONObject couponList(Map<String, String> params) throws JSONException {
        JSONObject shop = shops.getJSONObject(0);
        for (int i = 0; i < shops.length(); i++) {
            if (shops.getJSONObject(i).getString("id").equals(value(params, "shop_id"))) {
                shop = shops.getJSONObject(i);
            }
        }
        return new JSONObject().put("shop_id", shop.getString("id")).put("shop_name", shop.getString("shop_name"))
                .put("shop_display_flag", shops.length() > 1 ? "1" : "0").put("coupon", shop.getJSONArray("coupon"));
    }

    /**
     * The shop's stamp card (the first shop's when none is named); a card whose due date has passed
     * comes with error_code 205.
     */
    private MockResponse stampCard(Map<String, String> params) throws JSONException {
        String shopId = params.containsKey("shop_id") ? params.get("shop_id") : stampCards.keys().next();
        JSONObject card = stampCards.optJSONObject(shopId);
        if (card == null) {
            return error("404", "スタンプカードがありません。");
        }
        try {
            if (card.getInt("is_due_date") == 1
                    && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(card.getString("due_date")).before(new Date())) {
                return json(new JSONObject().put("error_code", "205").put("data", card));
            }
        } catch (ParseException e) {
            return error("500", e.getMessage());
        }
        return ok(card);
    }

    /** A member uses a coupon: one use less; a coupon with no uses left is no longer offered. */
    private MockResponse useCoupon(Map<String, String> params) throws JSONException {
        if (memberByNo(value(params, "member_no")) == null) {
            return error("401", "会員ではありません。");
        }
        for (int i = 0; i < shops.length(); i++) {
            JSONArray coupons = shops.getJSONObject(i).getJSONArray("coupon");
            for (int j = 0; j < coupons.length(); j++) {
                JSONObject coupon = coupons.getJSONObject(j);
                if (String.valueOf(coupon.getInt("coupon_id")).equals(value(params, "coupon_id"))) {
                    int remaining = coupon.getInt("remaining_num");
                    if (remaining == 1) {
                        coupons.remove(j);
                    } else if (remaining > 1) {
                        coupon.put("remaining_num", remaining - 1);
                    }
                    return ok(new JSONObject().put("coupon_id", coupon.getInt("coupon_id")).put("remaining_num", Math.max(remaining - 1, 0)));
                }
            }
        }
        return error("404", "このクーポンはご利用いただけません。");
    }

    private JSONObject memberByNo(String memberNo) throws JSONException {
        for (JSONObject member : members.values()) {
            if (member.getString("app_member_id").equals(memberNo)) {
                return member;
            }
        }
        return null;
    }

    /** Checks a sign-up against the form and the members; registers the member when nothing is wrong. */
    private JSONObject createMember(Map<String, String> params, boolean pm) throws JSONException {
        JSONObject data = new JSONObject(signUpForm.toString());
        String[] fields = {"mail", "password", "nick_name", "shop", "coupon_code", "name1", "name2", "furigana1", "furigana2",
                "zipcode", "address", "tel", "birthday", "generation", "gender", "job", "shopmail_flag"};
        Map<String, String> errors = new HashMap<>();
        for (String field : fields) {
            if (!pm && field.equals("shopmail_flag")) {
                continue;
            }
            String value = value(params, field);
            data.put(field + "_value", value);
            if (value.isEmpty() && isRequired(field, pm)) {
                errors.put(field, "必須項目です。");
            }
        }
        data.put("password_confirm_value", value(params, "password_confirm"));
        String mail = value(params, "mail");
        if (!mail.isEmpty() && !mail.matches("[^@\\s]+@[^@\\s]+")) {
            errors.put("mail", "メールアドレスの形式が正しくありません。");
        } else if (members.containsKey(mail)) {
            errors.put("mail", "このメールアドレスは既に登録されています。");
        }
        if (!value(params, "password").equals(value(params, "password_confirm"))) {
            errors.put("password", "パスワードが一致しません。");
        }
        checkKey(errors, "shop", params, data.optJSONArray("shop_list"), "id");
        checkKey(errors, "gender", params, data.optJSONArray("gender_list"), "key");
        checkKey(errors, "generation", params, data.optJSONArray("generation_list"), "key");
        if (!value(params, "birthday").isEmpty()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                format.parse(value(params, "birthday"));
            } catch (ParseException e) {
                errors.put("birthday", "生年月日の形式が正しくありません。");
            }
        }
        for (String field : fields) {
            String message = errors.containsKey(field) ? errors.get(field) : "";
            // the app reads the mail magazine's flag under this doubled name
            data.put(field.equals("shopmail_flag") ? "error_shopmail_flag_flag" : "error_" + field + "_flag", message.isEmpty() ? "0" : "1");
            data.put("error_" + field, message);
        }
        data.put("error_flag", errors.isEmpty() ? "0" : "1");
        if (errors.isEmpty()) {
            JSONObject member = new JSONObject(params);
            member.put("app_member_id", String.valueOf(++lastMemberId));
            members.put(mail, member);
            data.put("app_member_id", member.getString("app_member_id"));
        }
        return data;
    }

    private boolean isRequired(String field, boolean pm) {
        switch (field) {
            case "mail":
            case "password":
            case "nick_name":
                return true;
            case "shop":
                return signUpForm.optString("shop_display_flag").equals("1");
            case "shopmail_flag":
                return pm;
            case "coupon_code":
                return false;
            default:
                String group = field.replaceAll("[12]$", "");
                return signUpForm.optString("display_flag").equals("1")
                        && signUpForm.optString(group + "_display_flag").equals("1")
                        && signUpForm.optString(group + "_required_flag").equals("1");
        }
    }

    /** A chosen value must be one of the list's keys. */
    private static void checkKey(Map<String, String> errors, String field, Map<String, String> params, JSONArray list, String key)
            throws JSONException {
        String value = value(params, field);
        if (value.isEmpty() || list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return;
            }
        }
        errors.put(field, "選択肢にない値です。");
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        JSONObject member = members.get(value(params, "mail"));
        if (member == null || !member.getString("password").equals(value(params, "password"))) {
            return new JSONObject().put("login_error_flag", "1").put("error_message", "メールアドレスまたはパスワードが正しくありません。");
        }
        return new JSONObject().put("login_error_flag", "0").put("error_message", "")
                .put("app_member_id", member.getString("app_member_id"));
    }

    /** Gives the member a new password and mails it. */
    private JSONObject reminder(Map<String, String> params) throws JSONException {
        JSONObject member = members.get(value(params, "mail"));
        if (member == null) {
            return new JSONObject().put("error_flag", "1").put("message", "登録されていないメールアドレスです。");
        }
        String password = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
        member.put("password", password);
        sentMails.add(new JSONObject().put("to", value(params, "mail")).put("body", "新しいパスワード: " + password));
        return new JSONObject().put("error_flag", "0").put("message", "新しいパスワードをメールで送りました。");
    }

    private static String value(Map<String, String> params, String key) {
        return params.containsKey(key) ? params.get(key) : "";
    }

    /** The form fields of a POST, or the query of a GET. */
    private static Map<String, String> params(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if ("POST".equals(request.getMethod())) {
            url = HttpUrl.get("http://localhost/?" + request.getBody().readUtf8());
        }
        Map<String, String> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        return params;
    }

    private static MockResponse ok(JSONObject data) throws JSONException {
        return json(new JSONObject().put("error_code", "200").put("data", data));
    }

    private static MockResponse error(String code, String message) {
        try {
            return json(new JSONObject().put("error_code", code).put("error_message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every image is the same plain placeholder PNG. */
    private static MockResponse image() throws IOException {
        try (InputStream png = AppServer.class.getResourceAsStream("coupon.png")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().readFrom(png));
        }
    }

    private static MockResponse page(String title) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
