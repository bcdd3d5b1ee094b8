/*
 * Sets up the ad union's context and network manager, then fetches the app's configuration and
 * stores it in PlatformDataProvider for later position lookups. The listener hears success only
 * once the response parses as JSON and is stored.
 */
package com.elvatix.adunion;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.elvatix.adunion.core.AdUnionContext;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.library.network.NetworkManager;
import com.elvatix.library.network.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the ad union: fetches the app's configuration from the ad union's server.
 */
public class AdUnionSDK {

    public static void init(Context context, String appId, final OnAuInitListener listener) {
        // Both are set up before the appId check, so they run even when init then fails.
        AdUnionContext.init(context, appId);
        NetworkManager.getInstance().init(context);
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed("The appId cannot be empty");
            return;
        }
        // appendPath adds a "config" segment to the server url and appendQueryParameter encodes
        // the appId, giving <server>/config?appId=<appId>.
        String url = Uri.parse(AdUnionContext.getServerUrl()).buildUpon().appendPath("config")
                .appendQueryParameter("appId", appId).build().toString();
        NetworkManager.getInstance().stringGet(url, new RequestCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    PlatformDataProvider.setConfig(new JSONObject(response));
                } catch (JSONException e) {
                    // A body that is not a JSON object fails here, and setConfig is never called.
                    listener.onFailed("Bad configuration," + e.getMessage());
                    return;
                }
                listener.onSucceed();
            }

            @Override
            public void onError(VolleyError error) {
                // The message carries the HTTP status when the server answered, and the error's
                // text otherwise.
                listener.onFailed("Configuration request failed," + (error.networkResponse != null
                        ? "status " + error.networkResponse.statusCode : error.toString()));
            }
        });
    }
}
