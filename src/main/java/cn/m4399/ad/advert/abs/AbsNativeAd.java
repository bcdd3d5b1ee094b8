/*
 * Shows a native ad by inflating a view, supplied by a subclass, into a container held by the
 * Prototype. Ad events go to one AdListener, which is cleared after an error or a dismissal, so
 * each of those reaches a given listener at most once. playVideo plays the material's video on a
 * SurfaceView, reusing a preloaded player for the same url when there is one. Prototype.incubate
 * binds the material and creates the ad, so every getter needs an incubated ad that has not been
 * dismissed. dismiss releases the player, empties the container and drops the prototype.
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.VideoPreloader;
import cn.m4399.ad.model.track.AdEventListener2;
import cn.m4399.support.Logger;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.videoplay.MPlayerException;
import cn.m4399.support.videoplay.SurfaceDisplay;
import cn.m4399.support.videoplay.MPlayer;

public abstract class AbsNativeAd implements Advert, AdEventListener2 {
    /**
     * Set by show; cleared by notifyDismissed and onAdError, after which later callbacks are
     * dropped.
     */
    private AdListener listener;
    /**
     * Set by playVideo and released in releasePlayer.
     */
    private MPlayer player;
    /**
     * Set by Prototype.incubate; the getters below dereference it and its material, so they fail
     * with a NullPointerException after dismiss.
     */
    protected Prototype prototype;

    /**
     * Destroys the player, empties and detaches the container and drops the inflator, all on the
     * shared prototype, then drops the prototype itself.
     */
    private void releasePlayer() {
        if (player != null) {
            player.onDestroy();
            player = null;
        }

        if (prototype != null) {
            if (prototype.container != null) {
                prototype.container.removeAllViews();
                prototype.container = null;
            }
            prototype.inflator = null;
        }
        prototype = null;
    }

    private void notifyDismissed() {
        if (listener == null) {
            return;
        }

        listener.onAdDismissed();
        listener = null;
    }

    /*package*/ final void onVideoPlayCompleted() {
        // Video callbacks reach only listeners that implement VideoAdListener; other listeners
        // ignore them.
        if (listener instanceof VideoAdListener) {
            ((VideoAdListener)listener).onVideoPlayCompleted();
        }
    }

    final private void onAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    /**
     * Reports the error once, then clears the listener so nothing more reaches it.
     */
    private void onAdError(String reason) {
        if (listener == null) return;

        listener.onAdError(reason);
        listener = null;
    }

    final private void onAdImpressed() {
        if (listener != null) listener.onAdImpressed();
    }

    /*package*/ final void onVideoPlayStart() {
        if (listener instanceof VideoAdListener) {
            ((VideoAdListener)listener).onVideoPlayStart();
        }
    }

    @Override
    public void dismiss() {
        // The view is torn down before the listener hears of the dismissal.
        releasePlayer();
        notifyDismissed();
    }

    /**
     * The getters below read the material that incubate bound.
     */
    public MobileAds.Native.ActionType getActionType() {
        return prototype.material.getAdAction().getActionType();
    }

    public MaterialInfo getMaterial() {
        return prototype.material.transform();
    }

    public MobileAds.Native.MaterialType getMaterialType() {
        return prototype.material.getDescriptor();
    }

    public String getTargetDescription() {
        return prototype.material.getAdAction().getShortDesc();
    }

    public String getTitle() {
        return prototype.material.getTitle();
    }

    /**
     * Performs the ad's action and reports the click.
     */
    public void onAction(Context context) {
        // The material performs its action first; the listener then gets onAdClicked.
        prototype.material.onAdAction(context);
        onAdClicked();
    }

    @Override
    public void onAdEvent(int event, Bundle params) {
        // Only the event code reaches the material; params are ignored.
        prototype.material.onAdEvent(event);
    }

    public void playVideo(SurfaceView surface) {
        try {
            final String source = prototype.material.transform().getUrl();

            // Reuse a preloaded player for this url if there is one.
            MPlayer player = VideoPreloader.takePlayer(source);
            // The second logged value is true when no preloaded player was found.
            Logger.logDebug("Use preload video? : %s, %s", source, player == null);

            // A preloaded player already has its data source; a new one needs setDataSource.
            if (player != null) {
                player.setDisplay(new SurfaceDisplay(surface));
            } else {
                player = new MPlayer();
                player.setDataSource(source);
            }

            // Kept so that dismiss can release it; VideoPlayListener routes start and completion
            // back to this ad.
            this.player = player;
            player.setPlayListener(new VideoPlayListener(this));
            player.onResume();
            player.setDisplay(new SurfaceDisplay(surface));
            player.setLooping(false);
            player.play();
            player.setVolume(1, 1);
        } catch (MPlayerException e) {
            // Any player failure reports an error, which clears the listener, and tears down the
            // player and the view state.
            e.printStackTrace();
            onAdError(ResourceUtils.getString("m4399ad_error_play_video"));
            releasePlayer();
        }
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        this.listener = listener;
        View view = inflate();
        // The container's views are replaced, not added to, so the ad view is its only child.
        if (prototype.container != null) {
            prototype.container.removeAllViews();
            prototype.container.addView(view);
        } else {
            // Without a container the error goes straight to the given listener, the stored
            // listener stays set, and no impression is reported.
            listener.onAdError(ResourceUtils.getString("m4399ad_error_no_ad_container"));
            return;
        }

        // Report the impression
        prototype.material.onAdEvent(1);
        onAdImpressed();
    }

    /**
     * Builds the ad view; show calls it once each time.
     */
    protected abstract View inflate();

    /**
     * Native settings plus a container and an inflator; the ad keeps a reference to this same
     * object, so releasePlayer nulls these fields on the prototype itself.
     */
    public static class Prototype extends AdArchetype {
        AdMaterial material;
        private ViewGroup container;
        private MobileAds.Native.Inflator inflator;

        public Prototype() {
            super();
        }

        public MobileAds.Native.Inflator getInflator() {
            return inflator;
        }

        /**
         * Incubating twice from one prototype rebinds the material that both ads read.
         */
        @Override
        public Advert incubate(AdMaterial material) {
            this.material = material;
            AbsNativeAd nativeAd = new MobileAds.Native();
            nativeAd.prototype = this;
            return nativeAd;
        }

        public Prototype withContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Prototype withInflator(MobileAds.Native.Inflator inflator) {
            this.inflator = inflator;
            return this;
        }

        /**
         * Narrows the return type so that chained calls keep access to withContainer and
         * withInflator.
         */
        @Override
        public Prototype withCloseMode(AdCloseMode mode) {
            super.withCloseMode(mode);
            return this;
        }

        @Override
        public Prototype withRequest(AdRequest request) {
            super.withRequest(request);
            return this;
        }

        @Override
        public Prototype withUnitId(String adUnitId) {
            super.withUnitId(adUnitId);
            return this;
        }
    }

    /**
     * Immutable url and pixel size of a material, obtained through material.transform().
     */
    public static abstract class MaterialInfo {
        private final String mUrl;
        private final int width;
        private final int height;

        public MaterialInfo(String url, int width, int height) {
            mUrl = url;
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getWidth() {
            return width;
        }
    }
}
