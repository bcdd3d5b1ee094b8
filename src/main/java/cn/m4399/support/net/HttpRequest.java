package cn.m4399.support.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import cn.m4399.support.Callback;
import cn.m4399.support.Result;
import cn.m4399.support.image.ImageLoaderHolder;

/**
 * A GET whose response is parsed into the given class, built from the body text. The callback gets a
 * successful Result with the data, or one with NETWORK_ERROR or RESPONSE_PARSE_ERROR. Each request reaches
 * the server: no answer comes from the cache.
 */
public class HttpRequest<T> {
    private final String url;
    private final Class<T> clazz;
    private final Callback<T> callback;

    public HttpRequest(String url, Class<T> clazz, Callback<T> callback) {
        this.url = url;
        this.clazz = clazz;
        this.callback = callback;
    }

    public void enqueue() {
        ImageLoaderHolder.getRequestQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                T data;
                try {
                    data = clazz.getConstructor(String.class).newInstance(response);
                } catch (Exception e) {
                    callback.onResult(new Result<T>(Result.RESPONSE_PARSE_ERROR, false, String.valueOf(e.getCause() != null ? e.getCause() : e)));
                    return;
                }
                callback.onResult(new Result<>(Result.SUCCESS, true, "success", data));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(new Result<T>(Result.NETWORK_ERROR, false, String.valueOf(error)));
            }
        }).setShouldCache(false));
    }
}
