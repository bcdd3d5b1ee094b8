/*
 * Keeps the latest server configuration in one static object and builds typed views of it on
 * request. Reads use opt methods, so a missing section, type, position or platform gives null
 * rather than an exception. Until setConfig succeeds, the empty initial object makes every lookup
 * return null.
 */
package com.elvatix.adunion.core.data;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.model.PlatformData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's ad-union configuration, as the server sends it:
 * {"platforms": {name: {"appId": id}}, "positions": {type: {posId: [{"platform": name, "positionId": id}]}}}
 */
public class PlatformDataProvider {
    private static JSONObject config = new JSONObject();

    /**
     * getJSONObject throws JSONException when either key is missing or not an object, so a bad
     * configuration leaves the old one in place.
     */
    public static void setConfig(JSONObject newConfig) throws JSONException {
        newConfig.getJSONObject("platforms");
        newConfig.getJSONObject("positions");
        config = newConfig;
    }

    public static AdPositionMeta getAdPositionMeta(String type, String posId) {
        JSONObject types = config.optJSONObject("positions");
        JSONObject positionsOfType = types == null ? null : types.optJSONObject(type);
        JSONArray array = positionsOfType == null ? null : positionsOfType.optJSONArray(posId);
        if (array == null) {
            return null;
        }
        List<AdPosition> positions = new ArrayList<>();
        // The array order is the order platforms are tried; an empty array gives a meta with no
        // positions, which BaseAdLoader treats as having no target platform.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            positions.add(new AdPosition(type, posId, item.optString("platform"), item.optString("positionId")));
        }
        return new AdPositionMeta(type, posId, positions);
    }

    public static PlatformData getPlatformData(String platformName) {
        JSONObject platforms = config.optJSONObject("platforms");
        JSONObject platform = platforms == null ? null : platforms.optJSONObject(platformName);
        return platform == null ? null : new PlatformData(platformName, platform.optString("appId"));
    }
}
