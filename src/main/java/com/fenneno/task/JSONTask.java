/*
 * Builds one request to the app server from path segments and parameters and sends it with a
 * client shared by all tasks. It checks the response's error_code before giving the data object to
 * the subclass. Subclasses add segments and params in their constructors. backgroundProcess then
 * runs on the task thread, calls mainProcess, and calls notifyApiResult only after that succeeds,
 * so any throw along the way becomes onApiError.
 */
package com.fenneno.task;

import com.fenneno.m.M;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * アプリのサーバーにパラメーターを送り、{"error_code": "200", "data": {...}} 形式の応答を読むタスクです。
 */
public abstract class JSONTask extends ApiTask {
    private static final OkHttpClient client = new OkHttpClient();

    private final List<String> segments = new ArrayList<>();
    /**
     * Insertion-ordered, so parameters are sent in the order added; a repeated key keeps its first
     * position but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Set<String> ignoreErrorCodes = new HashSet<>();
    private JSONObject dataObject;

    public JSONTask(ApiListener listener) {
        super(listener, "JSONTask");
    }

    protected void segment(String segment) {
        segments.add(segment);
    }

    protected void param(String key, String value) {
        params.put(key, value);
    }

    /**
     * このエラーコードが返ってもエラーとして扱いません。
     */
    protected void addIgnoreErrorCode(String errorCode) {
        ignoreErrorCodes.add(errorCode);
    }

    /**
     * 応答のdataを読む処理です。
     */
    protected abstract void mainProcess() throws Exception;

    @Override
    protected void backgroundProcess() throws Exception {
        HttpUrl.Builder url = HttpUrl.get(M.constant.SCHEME + "://" + M.constant.HOST + "/" + M.constant.INDEX_PHP).newBuilder();
        for (String segment : segments) {
            url.addPathSegment(segment);
        }
        Request.Builder request = new Request.Builder();
        // Sends the same params either as a form body or as query parameters, chosen by
        // IS_POST_API.
        if (M.constant.IS_POST_API) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
            request.post(body.build());
        } else {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        JSONObject root;
        // try-with-resources closes the response after the body is read.
        try (Response response = client.newCall(request.url(url.build()).build()).execute()) {
            root = new JSONObject(response.body().string());
        }
        String errorCode = root.getString("error_code");
        // With "404" added as an ignored code, that code passes; "500" without that throws
        // IOException("error_code 500").
        if (!errorCode.equals("200") && !ignoreErrorCodes.contains(errorCode)) {
            throw new IOException("error_code " + errorCode);
        }
        // Null when data is absent or is not a JSON object.
        dataObject = root.optJSONObject("data");
        mainProcess();
        notifyApiResult();
    }

    protected boolean has(String key) {
        return dataObject.has(key);
    }

    protected JSONObject getDataObject() {
        return dataObject;
    }

    /**
     * キーがないかnullの時はnullを返します。
     */
    protected String getString(String key) {
        return getString(dataObject, key);
    }

    protected String getString(JSONObject jsonObject, String key) {
        // isNull is true for both a missing key and JSON null, so {"a":null} gives null and
        // {"a":3} gives "3".
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }

    protected int getInt(String key) {
        return getInt(key, 0);
    }

    protected int getInt(String key, int defaultValue) {
        // optInt also converts numeric strings, so "5" gives 5; a missing or non-numeric value
        // gives defaultValue.
        return dataObject.optInt(key, defaultValue);
    }
}
