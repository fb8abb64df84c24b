/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo), which no registry serves: the answer's body
 * as text, on the main thread.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    /** An answer with a 2xx status and its body. */
    public abstract void onSuccess(String s, Call call, Response response);

    /** A failed call (response null) or an answer with another status. */
    public void onError(Call call, Response response, Exception e) {
    }
}
