/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: only the calls
 * this app makes, with the real work handed to OkHttp 3.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    /**
     * System property naming a server, e.g. "http://localhost:8080", that every request goes to
     * instead: scheme, host and port are replaced, the path is kept. Unset, the code's own
     * addresses stand.
     */
    public static final String SERVER_PROPERTY = "okgo.server";

    private static final OkHttpClient client = new OkHttpClient();
    private static final OkGo instance = new OkGo();

    public static OkGo getInstance() {
        return instance;
    }

    /** Cancels the calls made with this tag that have not answered yet; no callback hears them. */
    public void cancelTag(Object tag) {
        PostRequest.cancel(tag);
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
