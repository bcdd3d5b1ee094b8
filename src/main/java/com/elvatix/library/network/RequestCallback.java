/*
 * Turns Volley's separate success and error listener interfaces into one object. Each listener
 * field forwards to the matching abstract method on the enclosing callback, so a subclass
 * overrides only onResponse and onError and hands the whole callback to code that needs the two
 * listeners.
 */
package com.elvatix.library.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Description: an encapsulation of network request ResponseListener and ErrorListener.
 */
public abstract class RequestCallback<T> {
    protected Response.Listener<T> successListener = new Response.Listener<T>() {
        @Override public void onResponse(T response) {
            RequestCallback.this.onResponse(response);
        }
    };
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError error) {
            RequestCallback.this.onError(error);
        }
    };

    public Response.Listener<T> getSuccessListener() {
        return successListener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public abstract void onResponse(T response);

    public abstract void onError(VolleyError error);
}
