/*
 * Replacement for the app's server (app-server.example), which cannot be had here: a small HTTP
 * server on 127.0.0.1 (a free port), run in-process by the tests and by the run command. It keeps
 * its own data in memory, as the server's administrator set it, and answers every call in the form
 * the app reads: {"error_code": "200", "data": {...}}.
 */
package com.jaldaza.NA1800011.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AppServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();

    /** The shop's settings that services/app/get_top_all hands out. */
    public JSONObject top;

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
        try {
            switch (request.getRequestUrl().encodedPath()) {
                case "/index.php/services/app/get_top_all":
                    return ok(top);
                default:
                    return error("404", "not found");
            }
        } catch (JSONException e) {
            return error("500", e.getMessage());
        }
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

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
