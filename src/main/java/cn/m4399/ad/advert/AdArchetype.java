package cn.m4399.ad.advert;

import androidx.annotation.NonNull;

import cn.m4399.ad.layout.AdRuntime;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdPrototype;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.provider.AdRequestBuilder;

import java.io.Serializable;

/**
 * Settings of an ad unit, turned into a particular ad by
 * {@link #incubate(AdMaterial)}.
 */
public abstract class AdArchetype implements AdPrototype, Serializable {
    protected AdCloseMode mAdCloseMode = AdCloseMode.Manual;
    private transient AdRequest mAdRequest;
    private String mAdUnitId;
    // Whether to preload materials for this unit, true by default.
    private boolean mPreloadable = true;

    public AdArchetype() {
    }

    /**
     * The close mode of this archetype.
     */
    public AdCloseMode getAdCloseMode() {
        return mAdCloseMode;
    }

    /**
     * The ad-unit id.
     */
    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * 是否预加载资源，默认是 true.
     */
    public boolean preloadable() {
        return mPreloadable;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdArchetype{" +
                ", mAdUnitId='" + mAdUnitId + '\'' +
                ", mAdCloseMode=" + mAdCloseMode +
                '}';
    }

    public AdRequestBuilder transform() {
        if (mAdRequest == null) {
            mAdRequest = AdRuntime.getInstance().getAdRequest();
        }
        return mAdRequest.transform();
    }

    public AdPrototype withCloseMode(AdCloseMode adCloseMode) {
        mAdCloseMode = adCloseMode;
        return this;
    }

    public AdPrototype withPreloadable(boolean preloadable) {
        mPreloadable = preloadable;
        return this;
    }

    @Override
    public AdPrototype withRequest(AdRequest request) {
        mAdRequest = request;
        return this;
    }

    @Override
    public AdPrototype withUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
        return this;
    }

    /**
     * @return the ad built from this archetype and the given material.
     */
    public abstract Advert incubate(AdMaterial material);
}
