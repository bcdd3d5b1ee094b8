/*
 * Reads an image ad's media from its "image" object and hands it out as the material info for
 * native ads.
 */
package cn.m4399.ad.model.material;

import cn.m4399.ad.advert.abs.AbsNativeAd;
import cn.m4399.ad.api.MobileAds;

import org.json.JSONObject;

/**
 * An image ad: its "image" object holds the url, width and height.
 */
public class ImageMaterial extends AdMaterial {
    private final String url;
    private final int width;
    private final int height;

    /**
     * The "image" object must be present; a missing url, width or height reads as an empty string
     * or 0.
     */
    ImageMaterial(JSONObject ad) {
        super(ad);
        JSONObject image = ad.optJSONObject("image");
        url = image.optString("url");
        width = image.optInt("width");
        height = image.optInt("height");
    }

    public AbsNativeAd.MaterialInfo getImage() {
        return media(url, width, height);
    }

    @Override
    public MobileAds.Native.MaterialType getDescriptor() {
        return MobileAds.Native.MaterialType.IMAGE;
    }

    @Override
    public AbsNativeAd.MaterialInfo transform() {
        return getImage();
    }
}
