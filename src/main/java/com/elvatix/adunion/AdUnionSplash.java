/*
 * Hands a splash request for an activity, container and ad-union position id straight to the
 * SplashAdManager singleton; nothing is checked or kept here.
 */
package com.elvatix.adunion;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.splash.SplashAdManager;

/**
 * A splash ad shown in the given container.
 */
public class AdUnionSplash {

    public void loadSplashAd(Activity activity, ViewGroup container, String posId, OnAuSplashAdListener listener) {
        SplashAdManager.getInstance().loadSplashAd(activity, container, posId, listener);
    }
}
