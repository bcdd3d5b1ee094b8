/*
 * One platform's splash loader: it loads the ad for that platform's position and reports to the
 * ad-union listener.
 */
package com.elvatix.adunion.ads.splash.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

/**
 * A platform's splash ad.
 */
public interface SplashApi {
    void loadSplash(Activity activity, ViewGroup container, AdPosition adPosition, OnAuSplashAdListener listener);
}
