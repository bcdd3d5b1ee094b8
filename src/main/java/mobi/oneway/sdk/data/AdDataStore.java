/*
 * Thread-shared map from placement id to its campaign JSON, filled by InitTask and read by
 * AdWebView. ConcurrentHashMap takes no nulls, so put with a null id or campaign, or get with a
 * null id, throws NullPointerException.
 */
package mobi.oneway.sdk.data;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The campaigns the server sent, by placement id.
 */
public class AdDataStore {
    private static final Map<String, JSONObject> campaigns = new ConcurrentHashMap<>();

    public static void put(String placementId, JSONObject campaign) {
        campaigns.put(placementId, campaign);
    }

    public static JSONObject get(String placementId) {
        return campaigns.get(placementId);
    }

    public static void clear() {
        campaigns.clear();
    }
}
