/*
 * Reports request, show and click events to the server's "stat" path as GET requests whose
 * response is ignored. Each event becomes query parameters: the event name, ad type, posId,
 * platform and positionId. Failures are only logged.
 */
package com.elvatix.adunion.core.stat;

import android.net.Uri;

import com.android.volley.VolleyError;
import com.elvatix.adunion.core.AdUnionContext;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.network.NetworkManager;
import com.elvatix.library.network.RequestCallback;
import com.elvatix.library.util.LogUtils;

/**
 * Reports request, show and click events to the ad union's server.
 */
public class AdStatistics {
    private static final String TAG = "au4399-stat";

    public static void statAdRequestEvent(AdPosition adPosition, String adType) {
        stat("request", adPosition, adType);
    }

    public static void statAdShowEvent(AdPosition adPosition, String adType) {
        stat("show", adPosition, adType);
    }

    public static void statAdClickEvent(AdPosition adPosition, String adType) {
        stat("click", adPosition, adType);
    }

    private static void stat(final String event, AdPosition adPosition, String adType) {
        // The base URL comes from the app's adunion_server_url string, so AdUnionContext.init must
        // run first. appendPath adds "stat" after the base path, and the parameters are
        // URL-encoded, giving for example
        // .../stat?event=show&type=2&posId=p1&platform=1&positionId=x.
        String url = Uri.parse(AdUnionContext.getServerUrl()).buildUpon().appendPath("stat")
                .appendQueryParameter("event", event)
                .appendQueryParameter("type", adType)
                .appendQueryParameter("posId", adPosition.posId)
                .appendQueryParameter("platform", adPosition.platformName)
                .appendQueryParameter("positionId", adPosition.positionId)
                .build().toString();
        NetworkManager.getInstance().stringGet(url, new RequestCallback<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(VolleyError error) {
                LogUtils.e(TAG, "stat " + event + " failed," + error);
            }
        });
    }
}
