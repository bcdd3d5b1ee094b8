/*
 * Shows a banner ad in a caller's container: attach rebuilds the banner view's content at the
 * banner dimension resources and adds the view to the container if it has no parent; detach
 * removes it.
 */
package cn.m4399.ad.controller.impl;

import android.app.Activity;
import android.view.ViewGroup;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.layout.AdController;
import cn.m4399.ad.layout.size.FixedDimenSize;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.view.BannerAdView;
import cn.m4399.support.ResourceUtils;

/**
 * A banner: the image at the banner's size in the banner view, which goes into the container.
 */
public class BannerController extends AdController {
    private final BannerAdView view;
    private final ViewGroup container;

    public BannerController(BannerAdView view, ViewGroup container, AdArchetype archetype, AdMaterial material) {
        super(archetype, material);
        this.view = view;
        this.container = container;
    }

    @Override
    protected void attach(Activity activity) {
        // Clearing first keeps a repeated show from stacking a second ad view.
        view.removeAllViews();
        view.addView(buildAdView(activity, new FixedDimenSize(ResourceUtils.getDimenId("m4399ad_banner_width"),
                ResourceUtils.getDimenId("m4399ad_banner_height"), 0, 0)));
        // A view may have only one parent, so an already attached banner is not added again.
        if (view.getParent() == null) {
            container.addView(view);
        }
    }

    @Override
    protected void detach() {
        container.removeView(view);
    }
}
