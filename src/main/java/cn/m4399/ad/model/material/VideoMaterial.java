package cn.m4399.ad.model.material;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.advert.abs.AbsNativeAd;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.layout.AdSize;
import cn.m4399.ad.layout.style.VideoLayoutStyle;
import cn.m4399.support.PackageUtils;
import cn.m4399.support.ResourceUtils;

import org.json.JSONObject;

/**
 * A video ad: its "video" object holds the url, width, height, duration in milliseconds, the reward,
 * whether it may be closed by back ("closable") and whether its APK opens the details page
 * ("impressDetail").
 */
public class VideoMaterial extends AdMaterial {
    private final String url;
    private final int width;
    private final int height;
    private final int duration;
    private final double reward;
    private final boolean closable;
    private final boolean impressDetail;

    VideoMaterial(JSONObject ad) {
        super(ad);
        JSONObject video = ad.optJSONObject("video");
        url = video.optString("url");
        width = video.optInt("width");
        height = video.optInt("height");
        duration = video.optInt("duration");
        reward = video.optDouble("reward", 0);
        closable = video.optBoolean("closable", true);
        impressDetail = video.optBoolean("impressDetail");
    }

    public String getVideoUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public double getReward() {
        return reward;
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isImpressDetail() {
        return impressDetail;
    }

    @Override
    public MobileAds.Native.MaterialType getDescriptor() {
        return MobileAds.Native.MaterialType.VIDEO;
    }

    @Override
    public AbsNativeAd.MaterialInfo transform() {
        return media(url, width, height);
    }

    /**
     * Builds the player's layout in the style, at the size, with the title and the action's text; the
     * listener hears the clicks on the style's controls.
     */
    public View inflate(View.OnClickListener listener, VideoLayoutStyle style, AdSize size, AdArchetype archetype) {
        View root = PackageUtils.getInflator().inflate(style.getLayoutId(), null);
        root.setLayoutParams(new ViewGroup.LayoutParams((int) size.getWidth(), (int) size.getHeight()));
        ((TextView) root.findViewById(ResourceUtils.getViewId("m4399ad_id_tv_ad_title"))).setText(getTitle());
        ((TextView) root.findViewById(ResourceUtils.getViewId("m4399ad_id_btn_ad_action"))).setText(getAdAction().getActionText());
        for (String id : style.getClickableIds()) {
            root.findViewById(ResourceUtils.getViewId(id)).setOnClickListener(listener);
        }
        return root;
    }
}
