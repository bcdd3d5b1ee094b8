/*
 * A Volley string request that decodes each body as UTF-8 and sends the HeaderUtils default
 * headers, built from the ad-union application context, with every request.
 */
package com.elvatix.library.network.request;

import androidx.annotation.Nullable;

import com.elvatix.adunion.core.AdUnionContext;
import com.elvatix.library.util.HeaderUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Description: Create TextRequest to get an string response using volley.
 */
public class TextRequest extends StringRequest {

    public TextRequest(int method, String url, Response.Listener<String> listener,
                       @Nullable Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public TextRequest(String url, Response.Listener<String> listener,
                       @Nullable Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The body is decoded as UTF-8 whatever charset the response's Content-Type header
            // names.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Cache headers parsed from the response let Volley's cache decide expiry and revalidation
        // for this URL.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley calls this when it sends the request; the returned map replaces the superclass
        // headers rather than merging with them.
        return HeaderUtils.getDefaultHeader(AdUnionContext.getApplicationContext());
    }
}
