/*
 * An activity-scoped banner ad entry point implementing MGBVFactory, keeping no state.
 */
package com.valretix.adx;

import android.app.Activity;

public class BannerAd implements MGBVFactory {
    public interface AdLoadListener {

    }

    public BannerAd(Activity activity, String mgBlockId, AdLoadListener listener) {

    }

    @Override
    public void loadAd() {

    }
}
