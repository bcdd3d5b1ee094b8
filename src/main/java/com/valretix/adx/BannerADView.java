/*
 * A FrameLayout banner host that implements MGBVFactory. Either constructor builds one
 * RealBannerLayout into preBannerView, and that view is not added as a child here. Each lifecycle
 * override passes straight to the superclass, and loadAd has an empty body.
 */
package com.valretix.adx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valretix.adx.view.RealBannerLayout;

public class BannerADView extends FrameLayout implements MGBVFactory {
    private static final String TAG = "ValretixAds_BannerADView";
    private RealBannerLayout preBannerView;
    private RealBannerLayout nextBannerView;
    private int adSize = 1;

    public BannerADView(Context context) {
        super(context);
        // Both constructors go through initUI, so a view built in code and one inflated from XML
        // get the same preBannerView.
        initUI(context);
    }

    public BannerADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        // Uses the constructor's context; RealBannerLayout sets its own 320 by 50 minimum size.
        preBannerView = new RealBannerLayout(context);
    }

    @Override
    public void loadAd() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
