/*
 * Shows a roll ad in a roll view the caller places: attach rebuilds its content at the capped roll
 * size times the factor and makes it visible. hide only makes it invisible, while detach also
 * removes it from the parent set through setFactorAndParent.
 */
package cn.m4399.ad.controller.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.layout.AdController;
import cn.m4399.ad.layout.AdSize;
import cn.m4399.ad.layout.size.CappedSize;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.view.RollAdView;
import cn.m4399.support.ResourceUtils;

/**
 * A roll ad: the image at the roll size scaled by the factor, in the roll view in its parent; it can
 * be hidden and shown again.
 */
public class RollController extends AdController {
    private final RollAdView view;
    /**
     * Scales both sides: 0.5 turns a 300 by 100 roll size into 150 by 50.
     */
    private double factor = 1;
    /**
     * Null until setFactorAndParent runs; detach then only hides the view.
     */
    private ViewGroup parent;

    public RollController(RollAdView view, AdArchetype archetype, AdMaterial material) {
        super(archetype, material);
        this.view = view;
    }

    public void setFactorAndParent(double factor, ViewGroup parent) {
        this.factor = factor;
        this.parent = parent;
    }

    @Override
    protected void attach(Activity activity) {
        final AdSize roll = new CappedSize(ResourceUtils.getDimenId("m4399ad_roll_width"),
                ResourceUtils.getDimenId("m4399ad_roll_height"), 0, 0);
        view.removeAllViews();
        // Only width and height are overridden, so the default measure fills the scaled size
        // whatever the image's shape.
        view.addView(buildAdView(activity, new AdSize() {
            @Override
            public float getWidth() {
                return (float) (roll.getWidth() * factor);
            }

            @Override
            public float getHeight() {
                return (float) (roll.getHeight() * factor);
            }
        }));
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void detach() {
        view.setVisibility(View.INVISIBLE);
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
