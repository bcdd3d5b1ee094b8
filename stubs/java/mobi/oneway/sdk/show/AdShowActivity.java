/*
 * Stand-in for the Oneway SDK's ad show screen, which renders the campaign in a web view (a renderer,
 * not rebuilt here): it shows the campaign's placeholder ad with a close control, and its close
 * reaches the placement's monitor with the ad's tag.
 */
package mobi.oneway.sdk.show;

import android.app.Activity;
import android.os.Bundle;

import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.core.PlacementRegistry;

import adnetwork.PlaceholderAd;

public class AdShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String placementId = getIntent().getStringExtra(AdWebView.EXTRA_PLACEMENT_ID);
        final String tag = getIntent().getStringExtra(AdWebView.EXTRA_AD_TAG);
        setContentView(PlaceholderAd.create(this, "Oneway", placementId, 0xFFEF6C00, new PlaceholderAd.Events() {
            public void onShow() {
            }

            public void onClick() {
            }

            public void onClose() {
                AdMonitor monitor = PlacementRegistry.getMonitor(placementId);
                if (monitor != null) {
                    monitor.onAdClose(tag, OnewayAdCloseType.COMPLETED);
                }
                finish();
            }
        }));
    }
}
