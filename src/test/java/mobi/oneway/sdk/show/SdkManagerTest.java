/*
 * Robolectric tests of the static SdkManager against the campaign endpoint of the local AdServer.
 * setUp grants INTERNET, builds an activity and registers an AdMonitor that writes each error and
 * close into heard as text; tearDown destroys the SDK and clears SdkState.reinitAllowed so no
 * state carries into the next test. configure() uses app id 1997 and waits until the SDK is ready.
 */
package mobi.oneway.sdk.show;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brivonex.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adnetwork.PlaceholderAd;
import adserver.AdServer;
import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.context.codes.AdType;
import mobi.oneway.sdk.core.PlacementRegistry;
import mobi.oneway.sdk.core.SdkState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest extends AppRun {
    /**
     * Synchronized because the monitor may be called off the test thread while waitUntil polls the
     * list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    @Before
    public void setUp() {
        // a device grants the normal permission INTERNET at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlacementRegistry.register(new AdMonitor() {
            public void onSdkError(OnewaySdkError error, String message) {
                heard.add(error + ": " + message);
            }

            public void onAdClose(String tag, OnewayAdCloseType type) {
                heard.add("close " + tag + " " + type);
            }
        });
    }

    @After
    public void tearDown() {
        SdkManager.destroy();
        // reinitAllowed is static and one test sets it true; left set, later configure calls would
        // restart an init already done.
        SdkState.reinitAllowed = false;
    }

    private void configure() {
        SdkManager.configure(activity, "1997");
        waitUntil(SdkManager::isSdkReady);
    }

    @Test
    public void configureLoadsTheServersPlacements() {
        configure();
        assertTrue(SdkManager.isConfigured());
        assertTrue(SdkManager.canShow("ow-rewarded-1"));
        assertTrue(SdkManager.canShow("ow-interstitial-1"));
        assertFalse(SdkManager.canShow("ow-other"));

        // A second configure while ready leaves the SDK ready; only with reinitAllowed does
        // configure start again, dropping readiness until the server answers.
        SdkManager.configure(activity, "1997");
        assertTrue(SdkManager.isSdkReady());
        SdkState.reinitAllowed = true;
        SdkManager.configure(activity, "1997");
        assertFalse(SdkManager.isSdkReady());
        waitUntil(SdkManager::isSdkReady);
        // After SdkState.reset(), retryInit() brings the SDK back to ready; none of these steps
        // reaches the monitor.
        SdkState.reset();
        SdkManager.retryInit();
        waitUntil(SdkManager::isSdkReady);
        assertTrue(heard.isEmpty());
    }

    @Test
    public void configureRefusesBadArgumentsAndReportsAnUnreachableServer() throws Exception {
        SdkManager.configure(activity, "");
        SdkManager.configure(null, "1997");
        // Both refusals reach the monitor only after the main looper runs, in call order, and
        // leave the SDK unconfigured.
        run(Duration.ofMillis(10));
        assertEquals(Arrays.asList("INVALID_ARGUMENT: Empty AppId", "INVALID_ARGUMENT: Null activity"), heard);
        assertFalse(SdkManager.isConfigured());

        // The server answers 404 for an app id its data file lacks, and the SDK reports that as an
        // init failure.
        SdkManager.configure(activity, "unknown");
        waitUntil(() -> heard.size() == 3);
        assertTrue(heard.get(2), heard.get(2).startsWith("INTERNAL_ERROR: Init failed: java.lang.IllegalStateException: campaign server answered 404"));
        assertFalse(SdkManager.isSdkReady());

        // destroy() first so the next configure starts afresh; with the server stopped the fetch
        // fails with ConnectException, and the finally block starts a new server for later tests.
        SdkManager.destroy();
        AdServer.stop();
        try {
            SdkManager.configure(activity, "1997");
            waitUntil(() -> heard.size() == 4);
            assertTrue(heard.get(3), heard.get(3).startsWith("INTERNAL_ERROR: Init failed: java.net.ConnectException"));
            assertFalse(SdkManager.isSdkReady());
        } finally {
            AdServer.start();
        }
    }

    @Test
    public void aReadyPlacementOpensTheShowScreenAndItsCloseReachesTheMonitor() {
        configure();
        SdkManager.showAd(activity, AdType.rewarded, "level-3", true);
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds AdShowActivity from it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ow-rewarded-1", show.getStringExtra(AdWebView.EXTRA_PLACEMENT_ID));
        Activity screen = Robolectric.buildActivity(AdShowActivity.class, show).setup().get();
        View ad = screen.findViewById(android.R.id.content);
        // The content's first child is the placeholder ad; its close control gives one close for
        // tag level-3 with type COMPLETED and finishes the screen.
        PlaceholderAd.closeControl(((android.view.ViewGroup) ad).getChildAt(0)).performClick();
        assertEquals(Arrays.asList("close level-3 COMPLETED"), heard);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showErrorsReachTheMonitorOnTheUiThread() {
        SdkManager.showPlacement(activity, "ow-rewarded-1", "a", false);
        // Show errors are posted to the main thread, so nothing is heard until the looper runs;
        // each error is followed by a close of type ERROR for the same tag.
        assertTrue(heard.isEmpty());
        run(Duration.ofMillis(10));
        assertEquals(Arrays.asList("NOT_INITIALIZED: Oneway Sdk failed: Oneway Sdk is not inited", "close a ERROR"), heard);

        configure();
        heard.clear();
        SdkManager.showPlacement(activity, "ow-missing", "b", false);
        // A null tag shows up as default in the close report.
        SdkManager.showAd(null, AdType.interstitial, null, false);
        run(Duration.ofMillis(10));
        assertEquals(Arrays.asList("SHOW_ERROR: Oneway Sdk failed: Placement \"ow-missing\" is not ready", "close b ERROR",
                "INVALID_ARGUMENT: Oneway Sdk failed: Activity must not be null", "close default ERROR"), heard);
    }

    @Test
    public void destroyClearsTheStateSoConfigureRunsAgain() {
        configure();
        // destroy() clears configured, ready and the placements, and a second configure loads them
        // again.
        SdkManager.destroy();
        assertFalse(SdkManager.isConfigured());
        assertFalse(SdkManager.isSdkReady());
        assertFalse(SdkManager.canShow("ow-rewarded-1"));
        configure();
        assertTrue(SdkManager.canShow("ow-rewarded-1"));
    }
}
