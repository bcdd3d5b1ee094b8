/*
 * Banner ad as a FrameLayout that hands all show and dismiss work to a banner controller. A view
 * is usable only when built through Prototype.incubate. That method creates the view on the
 * application context, attaches a controller bound to the chosen container, this prototype and the
 * material, and prepares that material at once. Prototype is a fluent builder whose overrides
 * narrow the return type for chaining.
 */
package cn.m4399.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.layout.AdController;
import cn.m4399.ad.controller.impl.BannerController;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.support.SupportSdk;

public class BannerAdView extends FrameLayout implements Advert {
    /**
     * Set only by Prototype.incubate; a view made with the bare constructor has none, so show or
     * dismiss on it throws.
     */
    private AdController mController;

    public BannerAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        mController.dismiss();
    }

    @Override
    public void show(Activity activity, AdListener listener) {
        mController.show(activity, listener);
    }

    /**
     * Builds a banner ad view, closed manually by default, from ad material.
     * */
    public static final class Prototype extends AdArchetype {
        private ViewGroup mContainer;

        public Prototype() {
            mAdCloseMode = AdCloseMode.Manual;
        }

        @Override
        public Advert incubate(AdMaterial material) {
            BannerAdView bannerAdView = new BannerAdView(SupportSdk.getAppContext());
            bannerAdView.mController = new BannerController(bannerAdView, mContainer, this, material);
            bannerAdView.mController.prepare(material);
            return bannerAdView;
        }

        public Prototype withContainer(ViewGroup container) {
            // Must be set before incubate, since the container is passed to the controller when it
            // is constructed.
            mContainer = container;
            return this;
        }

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
        public Prototype withUnitId(String unitId) {
            super.withUnitId(unitId);
            return this;
        }
    }
}
