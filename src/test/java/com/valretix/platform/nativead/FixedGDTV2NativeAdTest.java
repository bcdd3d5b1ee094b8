/*
 * Robolectric tests of FixedGDTV2NativeAd: platform() builds each ad with its listener feeding the
 * events list, loadAd runs, and the tests check event types and AdError codes, status codes, the
 * shown view, GDT log lines and the reports reaching the local AdServer. Load results are awaited
 * with the inherited waitUntil, while argument errors are asserted at once.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.FrameLayout;

import com.brivonex.AppRun;
import com.valretix.ads.api.AdError;
import com.valretix.ads.api.AdSlot;
import com.valretix.core.config.ConfigContainer;
import com.valretix.core.strategy.AdEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FixedGDTV2NativeAdTest extends AppRun {
    /**
     * Every ad built in one test adds to this list, so indexes count events across ads in arrival
     * order; JUnit makes a fresh instance per test, so it starts empty.
     */
    private final List<AdEvent> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private FixedGDTV2NativeAd platform(String appKey, String blockId) {
        FixedGDTV2NativeAd ad = new FixedGDTV2NativeAd(new ConfigContainer.SupplierBlock(appKey, blockId));
        ad.setAdEventListener(events::add);
        return ad;
    }

    /**
     * Casts the event's first extra to AdError, so it fits only error events.
     */
    private int errorCode(int index) {
        return ((AdError) events.get(index).getExtras()[0]).getErrorCode();
    }

    @Test
    public void loadsTheAdsKeepsTheShownOnesAndFollowsTheLifecycle() throws Exception {
        AdServer server = AdServer.start();
        // start() hands back a server already running, whose reports list keeps earlier tests'
        // entries, so this count is the baseline for the three reports checked below.
        int reports = server.reports.size();
        FixedGDTV2NativeAd ad = platform("1110437401", "6031610338");
        ad.loadAd(activity, new AdSlot("vx-native-1", 2));
        waitUntil(() -> !events.isEmpty());
        assertEquals(1, events.get(0).getType());
        assertSame(ad, events.get(0).getExtras()[0]);
        assertEquals(3, ad.getStatusCode());
        assertEquals(2, ad.getNativeADData().size());
        assertTrue(ad.getNativeADData().get(0) instanceof FixedGDTNativeAdData);

        FrameLayout container = new FrameLayout(activity);
        ad.getNativeADData().get(0).show(container);
        assertEquals(1, container.getChildCount());
        // Showing the first data adds one view to the container and sends the second event, of
        // type 4.
        assertEquals(4, events.get(1).getType());
        ad.onResume();
        // Only the shown data, #1, is resumed and destroyed; the GDT log must hold no line naming
        // #2.
        assertTrue(logged("GDT", "resumed GDT native ad 6031610338 #1"));
        assertFalse(logged("GDT", "#2"));
        ad.onDestroy();
        assertTrue(logged("GDT", "destroyed GDT native ad 6031610338 #1"));

        waitUntil(() -> server.reports.size() == reports + 3);
        // The three new reports arrive in order with codes 03, 04 and 05, and the first names the
        // slot id and the GDT block id.
        assertTrue(server.reports.get(reports).startsWith("code=03&blockId=vx-native-1&thirdPartyBlockId=6031610338"));
        assertTrue(server.reports.get(reports + 1).startsWith("code=04&"));
        assertTrue(server.reports.get(reports + 2).startsWith("code=05&"));
    }

    @Test
    public void reportsNoAdsTheNetworksErrorAndBadArguments() {
        FixedGDTV2NativeAd ad = platform("1110437401", "6031610338");
        // A slot made with 0 yields event type 2 with error code -1, and status 4.
        ad.loadAd(activity, new AdSlot("vx-native-1", 0));
        waitUntil(() -> events.size() == 1);
        assertEquals(2, events.get(0).getType());
        assertEquals(-1, errorCode(0));
        assertEquals(4, ad.getStatusCode());

        ad = platform("1110437401", "6031610338");
        // A null activity gives a later failure event of type 2 with code 5004, unlike the bad
        // arguments below.
        ad.loadAd(null, new AdSlot("vx-native-1", 1));
        waitUntil(() -> events.size() == 2);
        assertEquals(2, events.get(1).getType());
        assertEquals(5004, errorCode(1));

        platform("", "6031610338").loadAd(activity, new AdSlot("vx-native-1", 1));
        platform("1110437401", "").loadAd(activity, new AdSlot("vx-native-1", 1));
        platform("1110437401", "6031610338").loadAd(activity, null);
        // No wait here: an empty app key, an empty block id or a null slot each raise event type
        // -1 with code 4001 before loadAd returns.
        assertEquals(5, events.size());
        for (int i = 2; i < 5; i++) {
            assertEquals(-1, events.get(i).getType());
            assertEquals(4001, errorCode(i));
        }
    }

    @Test
    public void isEnableNeedsTheGdtClassesAndIsSupportTheAppVersion() throws Exception {
        FixedGDTV2NativeAd ad = platform("1110437401", "6031610338");
        ad.loadAd(activity, new AdSlot("vx-native-1", 1));
        // the GDT stand-in has no com.qq.e.comm.DownloadService
        assertFalse(ad.isEnable());
        PackageInfo own = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        own.versionCode = 15;
        assertFalse(ad.isSupport(null));
        own.versionCode = 16;
        assertTrue(ad.isSupport(null));
    }
}
