/*
 * Shared base for the interstitial platforms: each instance gets its own callback proxy and
 * ignore-callbacks flag, and onDestroy does nothing by default.
 */
package com.elvatix.adunion.interstitial.platform;

import com.elvatix.adunion.interstitial.api.InterstitialPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseInterstitialPlatform implements InterstitialPlatform {

    protected AtomicBoolean ignoreCallbacks = new AtomicBoolean(false);
    protected InterstitialCallbackProxy callbackProxy = new InterstitialCallbackProxy();

    @Override
    public void onDestroy() {

    }
}
