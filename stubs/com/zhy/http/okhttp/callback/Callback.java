// Stand-in for the okhttputils library: a request's callback, called on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns the response into the result; runs on OkHttp's thread, progress goes through mainHandler. */
    public abstract T parseNetworkResponse(Response response, int id, Handler mainHandler) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void inProgress(float progress, long total, int id) {
    }
}
