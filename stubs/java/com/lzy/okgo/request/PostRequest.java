/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo), which no registry serves: a form POST of the
 * params through OkHttp 3, answered on the main thread unless cancelled.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Calls whose answers have not reached their callback yet. */
    private static final List<Call> pending = new ArrayList<>();

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    /** Marks the call, so that OkGo.getInstance().cancelTag(tag) can cancel it. */
    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest params(String key, String value) {
        form.add(key, value == null ? "" : value);
        return this;
    }

    public PostRequest params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public void execute(final StringCallback callback) {
        Request request = new Request.Builder().url(target()).tag(tag).post(form.build()).build();
        Call newCall = OkGo.getOkHttpClient().newCall(request);
        synchronized (pending) {
            pending.add(newCall);
        }
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delivered(call)) {
                            callback.onError(call, null, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!delivered(call)) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            callback.onSuccess(body, call, response);
                        } else {
                            callback.onError(call, response, new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        });
    }

    /** Ends the wait for call's answer: false when it was cancelled. */
    private static boolean delivered(Call call) {
        synchronized (pending) {
            pending.remove(call);
        }
        return !call.isCanceled();
    }

    /** Cancels the calls with this tag whose answers have not reached their callback. */
    public static void cancel(Object tag) {
        synchronized (pending) {
            for (Call call : pending) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /** The url, or the same path on the server that OkGo.SERVER_PROPERTY names. */
    private HttpUrl target() {
        HttpUrl original = HttpUrl.get(url);
        String server = System.getProperty(OkGo.SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return original;
        }
        HttpUrl base = HttpUrl.get(server);
        return original.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }
}
