/*
 * Replacement for Fast Android Networking (com.androidnetworking), which no registry here serves:
 * the members the app calls, doing real HTTP through OkHttp and calling back on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final Object tag;

    ANRequest(String url, Object tag) {
        this.url = url;
        this.tag = tag;
    }

    public void getAsString(StringRequestListener listener) {
        execute(listener);
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        execute(new StringRequestListener() {
            @Override
            public void onResponse(String body) {
                try {
                    listener.onResponse(new JSONObject(body));
                } catch (JSONException e) {
                    listener.onError(new ANError(e));
                }
            }

            @Override
            public void onError(ANError error) {
                listener.onError(error);
            }
        });
    }

    /** Sends the GET on OkHttp's threads; the answer or the error is delivered on the main thread. */
    private void execute(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, listener, null, new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                response.close();
                // For a failed status the body is read but dropped and only "HTTP <code>" is kept;
                // in Fast Android Networking the error carries the status code and the response
                // body.
                deliver(main, listener, body, response.isSuccessful() ? null : new ANError("HTTP " + response.code()));
            }
        };
        try {
            client.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(callback);
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e));
        }
    }

    private static void deliver(Handler main, final StringRequestListener listener, final String body, final ANError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResponse(body);
                }
            }
        });
    }

    public static class GetRequestBuilder {

        private final String url;
        private Object tag;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** OkHttp runs requests in the order they come, without priorities. */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, tag);
        }
    }
}
