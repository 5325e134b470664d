/*
 * Sends a POST through the shared OkHttpClient and maps OkHttp's callback onto Callback: onSuccess
 * for 2xx responses, onFailure otherwise.
 */
package com.jaldaza.NA1800011.okhttp3;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttpの非同期リクエストです。コールバックはバックグラウンドのスレッドで呼ばれます。
 */
public class AsyncOkHttpClient {
    public interface Callback {
        void onFailure(Response response, Throwable error);

        void onSuccess(Response response, String body);
    }

    /**
     * Public and not final so it can be replaced; AppRun.startServer swaps in a client whose
     * interceptor redirects to the test server.
     */
    public static OkHttpClient client = new OkHttpClient();

    public static void post(HttpUrl url, Headers headers, RequestBody body, final Callback callback) {
        Request request = new Request.Builder().url(url).headers(headers).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no response, so the response argument is null.
                callback.onFailure(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check so both paths receive it; string() consumes and
                // closes the body.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(response, body);
                } else {
                    // A 500 answer, for example, arrives here with its response and the message
                    // HTTP 500.
                    callback.onFailure(response, new IOException("HTTP " + response.code()));
                }
            }
        });
    }
}
