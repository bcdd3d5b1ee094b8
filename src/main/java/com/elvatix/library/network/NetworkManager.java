/*
 * Owns one Volley request queue behind a lazily created singleton and sends GET string requests
 * through it. init must run first: while requestQueue is null, stringGet builds the request and
 * then drops it, so neither callback fires.
 */
package com.elvatix.library.network;

import android.content.Context;

import com.elvatix.library.network.request.TextRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetworkManager {
    private RequestQueue requestQueue;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        // SingletonHolder is initialized on this first call, so the instance is built lazily and
        // only once, under the JVM's class-initialization lock.
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        requestQueue = Volley.newRequestQueue(
            context.getApplicationContext()
        );
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * get string response from url.
     *
     * @param url      url
     * @param callback callback
     */
    public void stringGet(String url, RequestCallback<String> callback) {
        TextRequest request = new TextRequest(url, callback.successListener, callback.errorListener);
        if (requestQueue != null) {
            requestQueue.add(request);
        }
    }

    private static class SingletonHolder {
        public static final NetworkManager INSTANCE = new NetworkManager();
    }
}
