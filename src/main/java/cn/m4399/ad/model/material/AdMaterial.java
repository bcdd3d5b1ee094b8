package cn.m4399.ad.model.material;

import android.content.Context;
import android.os.Bundle;

import cn.m4399.ad.advert.abs.AbsNativeAd;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.track.AdEventTracker;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One ad's material, built from its JSON object: "type" ("image" or "video"), "title", the "action"
 * object and the "tracking" object, whose tracker hears the ad's events.
 */
public abstract class AdMaterial implements Serializable {
    private final String title;
    private final AdAction adAction;
    private final AdEventTracker tracker;

    AdMaterial(JSONObject ad) {
        title = ad.optString("title");
        adAction = AdAction.fromJSON(ad.optJSONObject("action"));
        tracker = new AdEventTracker(ad.optJSONObject("tracking"));
    }

    public static AdMaterial fromJSON(JSONObject ad) {
        return "video".equals(ad.optString("type")) ? new VideoMaterial(ad) : new ImageMaterial(ad);
    }

    public String getTitle() {
        return title;
    }

    public AdAction getAdAction() {
        return adAction;
    }

    /** Reports the event: 1 impression, 2 click, 20 video start, 21 video end. */
    public void onAdEvent(int type) {
        tracker.onAdEvent(type, new Bundle());
    }

    /** Runs the ad's action: its page in the browser, or its app's download. */
    public void onAdAction(Context context) {
        adAction.perform(context, tracker);
    }

    public abstract MobileAds.Native.MaterialType getDescriptor();

    /** The material's media: its url and size. */
    public abstract AbsNativeAd.MaterialInfo transform();

    static AbsNativeAd.MaterialInfo media(String url, int width, int height) {
        return new AbsNativeAd.MaterialInfo(url, width, height) {
        };
    }
}
