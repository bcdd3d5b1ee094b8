/*
 * Drives the game app's ad flow end to end under Robolectric. Each test first waits for the app's
 * start to have fetched the ad configuration, then opens the splash or game screen or calls the
 * SDK manager or an ad class directly, advances the main looper with run or waitUntil, and checks
 * the placeholder ad views, log lines, started intents or the server's request statistics. Several
 * tests replace the configuration through the static PlatformDataProvider.setConfig, so each of
 * them sets up exactly the platforms and positions it needs. One test stops the ad server and
 * changes the app id, and restores both in finally so later tests still find them.
 */
package com.brivonex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.au4399.IDDefine;
import com.brivonex.au4399.R;
import com.brivonex.au4399.SplashActivity;
import com.brivonex.base.SDKMgr;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.interstitial.platform.QQInterstitialPlatform;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.nativead.NativeAdManager;
import com.elvatix.adunion.splash.SplashAdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameAdFlowTest extends AppRun {

    /**
     * Builds the game screen through create, start and resume with the action "LLWActivity", the
     * same action the splash tests expect the splash screen to start.
     */
    private static LLWActivity startGame() {
        return Robolectric.buildActivity(LLWActivity.class, new Intent("LLWActivity")).setup().get();
    }

    /** The text of the first TextView under the view, as the placeholder ads show it. */
    private static String adText(View view) {
        // Depth-first search. A TextView ends it at once, a ViewGroup is searched child by child
        // in order, and any other view gives null, so a layout with no TextView yields null.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = adText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Finds the clickable close control inside a placeholder ad view; the tests click it to close
     * banners and rewarded videos.
     */
    private static View close(View ad) {
        return adnetwork.PlaceholderAd.closeControl(ad);
    }

    /**
     * Ads shown over a screen are expected as the newest child of the content frame; if the frame
     * is empty, getChildAt(-1) gives null.
     */
    private static View lastContentChild(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void appStartFetchesTheConfigurationAndPreloads() {
        // waitUntil polls at most 500 times, each time giving the looper 10 ms after a 20 ms real
        // sleep, and fails with "timed out" if the condition never holds.
        waitForInit();
        assertTrue(logged("ricardo", "SDK initialize succeed"));
        // A non-null meta for the interstitial id under key "3" shows that the fetched
        // configuration was parsed and stored.
        assertNotNull(PlatformDataProvider.getAdPositionMeta("3", IDDefine.INTERACTIONID));
        // preloaded before any activity: they wait for the game screen
        waitUntil(() -> logged("ricardo", "The parameter cannot be null"));
    }

    @Test
    public void appStartFailsSoftlyForAnUnknownAppIdOrNoServer() {
        waitForInit();
        String appId = IDDefine.ADAPPID;
        try {
            // The server has no configuration for this id and answers 404, which the SDK logs as a
            // failure instead of throwing.
            IDDefine.ADAPPID = "0000";
            SDKMgr.getInstance().appOnCreate(RuntimeEnvironment.getApplication());
            waitUntil(() -> logged("ricardo", "onFailed,error msg = Configuration request failed,status 404"));
            // An empty id is rejected before any request, so the log line is checked at once
            // without waiting.
            IDDefine.ADAPPID = "";
            SDKMgr.getInstance().appOnCreate(RuntimeEnvironment.getApplication());
            assertTrue(logged("ricardo", "The appId cannot be empty"));
            IDDefine.ADAPPID = appId;
            // With the server down, the request fails inside the Volley library, whose package
            // name appears in the logged error.
            AdServer.stop();
            SDKMgr.getInstance().appOnCreate(RuntimeEnvironment.getApplication());
            waitUntil(() -> logged("ricardo", "onFailed,error msg = Configuration request failed,com.android.volley"));
        } finally {
            // Restores the id and restarts the server even when an assertion fails, because the
            // later tests rely on both.
            IDDefine.ADAPPID = appId;
            try {
                AdServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void splashAsksPermissionsShowsTheAdThenOpensTheGame() {
        waitForInit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // Both permissions are asked for together in one request.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        // denied: asked once more, then left
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A first denial leads to a second request. After the second denial, assertSame checks
        // that no third request was made.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        assertNotSame(asked, again);
        splash.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, denied);
        assertSame(again, shadow.getLastRequestedPermission());
        // 100 ms of looper time lets the splash ad load into its container, while the splash
        // screen stays open.
        run(Duration.ofMillis(100));
        ViewGroup container = splash.findViewById(R.id.layout_splash_container);
        assertEquals("TouTiao splash ad 887380045", adText(container));
        assertFalse(splash.isFinishing());
        // Four more seconds pass before the splash screen starts the game and finishes.
        run(Duration.ofSeconds(4));
        assertEquals("LLWActivity", shadow.getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashFallsBackToTheNextPlatformAndOpensTheGameWhenNoAdLoads() throws Exception {
        waitForInit();
        // Drops what the splash manager holds for this position before the configuration is
        // replaced.
        SplashAdManager.getInstance().onDestroy(IDDefine.SPALASHID);
        // Two entries for the splash position: platform "2" with an empty position id, then
        // platform "1" with id "42". The expected text shows that the first is passed over and the
        // second loads.
        PlatformDataProvider.setConfig(new JSONObject("{\"platforms\":{\"1\":{\"appId\":\"1\"}},\"positions\":{\"2\":{\""
                + IDDefine.SPALASHID + "\":[{\"platform\":\"2\",\"positionId\":\"\"},{\"platform\":\"1\",\"positionId\":\"42\"}]}}}"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(Duration.ofMillis(100));
        assertEquals("GDT splash ad 42", adText(splash.findViewById(R.id.layout_splash_container)));

        // With no platforms and no positions, the load fails at once. The failure is logged and
        // the game opens without any looper time.
        PlatformDataProvider.setConfig(new JSONObject("{\"platforms\":{},\"positions\":{}}"));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(logged("SplashActivity", "Splash ad load failed,Can not load ad,please check the posId is correct"));
        assertEquals("LLWActivity", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerSitsAtTheBottomCentreAndClosingHidesTheContainer() {
        waitForInit();
        LLWActivity game = startGame();
        SDKMgr.getInstance().showBanner(game.bannerContainer);
        run(Duration.ofMillis(100));
        View banner = game.bannerContainer.getChildAt(0);
        assertEquals("GDT banner ad 9041366390", adText(banner));
        // getRules is indexed by the RelativeLayout verb constants, and TRUE marks a rule that has
        // no anchor view.
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The close control lies in the banner's first child. Clicking it hides the whole
        // container, not just the ad.
        close(((ViewGroup) banner).getChildAt(0)).performClick();
        assertEquals(View.GONE, game.bannerContainer.getVisibility());

        // Showing again makes the container visible, and hideBanner hides it again.
        SDKMgr.getInstance().showBanner(game.bannerContainer);
        assertEquals(View.VISIBLE, game.bannerContainer.getVisibility());
        SDKMgr.getInstance().hideBanner();
        assertEquals(View.GONE, game.bannerContainer.getVisibility());
    }

    /** Whether a request for the game's interstitial reached the server after the first {@code from} statistics. */
    private static boolean interstitialRequested(AdServer server, int from) {
        // Statistics are query-string lines. skip(from) ignores those recorded before the mark, so
        // only requests made later count.
        return server.stats.stream().skip(from).anyMatch(s -> s.startsWith("event=request&type=3&posId=7781&platform=1"));
    }

    @Test
    public void interstitialShowsThePreloadedAdThenPreloadsTheNext() throws Exception {
        waitForInit();
        final AdServer server = AdServer.start();
        // The mark is taken before the game opens, so only requests from this screen's preload
        // match.
        int before = server.stats.size();
        LLWActivity game = startGame();
        // Both are needed: the loaded log and a matching request after the mark.
        waitUntil(() -> logged("ricardo", "Intertitial loaded") && interstitialRequested(server, before));
        // A second mark. After showInter, a fresh request past it shows that the next ad is being
        // preloaded.
        int requests = server.stats.size();
        SDKMgr.getInstance().showInter();
        assertEquals("GDT interstitial ad 8071618390", adText(lastContentChild(game)));
        waitUntil(() -> interstitialRequested(server, requests));
    }

    @Test
    public void aGdtInterstitialLoadedAgainFromAnotherScreenShowsThere() {
        waitForInit();
        LLWActivity first = startGame();
        LLWActivity second = startGame();
        AdPosition position = new AdPosition("3", IDDefine.INTERACTIONID, "1", "8071618390");
        QQInterstitialPlatform gdt = new QQInterstitialPlatform();
        // The same position is loaded first on one screen and then on another. The show at 269 is
        // expected on the second, the screen of the latest load.
        gdt.loadInterstitial(first, position, null);
        gdt.loadInterstitial(second, position, null);
        run(Duration.ofMillis(100));
        gdt.show();
        assertEquals("GDT interstitial ad 8071618390", adText(lastContentChild(second)));
    }

    @Test
    public void interstitialTriesEachPlatformAndReportsOneFailureWhenAllFail() throws Exception {
        waitForInit();
        LLWActivity game = startGame();
        // Three entries for position "9": platform "1" with an empty id, platform "7" with an id
        // but not listed under platforms, and platform "3" with an empty id.
        PlatformDataProvider.setConfig(new JSONObject("{\"platforms\":{\"1\":{\"appId\":\"1\"}},\"positions\":{\"3\":{\"9\":["
                + "{\"platform\":\"1\",\"positionId\":\"\"},{\"platform\":\"7\",\"positionId\":\"1\"},{\"platform\":\"3\",\"positionId\":\"\"}]}}}"));
        final List<String> events = new ArrayList<>();
        new AdUnionInterstitial(game, "9", new OnAuInterstitialAdListener() {
            public void onInterstitialLoaded() {
                events.add("loaded");
            }

            public void onInterstitialLoadFailed(String msg) {
                events.add(msg);
            }

            public void onInterstitialClicked() {
            }

            public void onInterstitialClosed() {
            }
        });
        // One second of looper time lets every attempt run. The listener must get a single failure
        // and no loaded event.
        run(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Interstitial ad load failed,empty position id"), events);
    }

    @Test
    public void rewardedVideoGivesCodeOneWhenWatchedToTheEndAndZeroWhenClosedEarly() {
        waitForInit();
        LLWActivity game = startGame();
        // showVideo is only checked once a preloaded video is ready.
        waitUntil(() -> logged("ricardo", "VideoAd loaded"));
        final List<Integer> codes = new ArrayList<>();
        SDKMgr.getInstance().showVideo((code, data) -> codes.add(code));
        View video = lastContentChild(game);
        assertEquals("GDT rewarded video ad 5061610359", adText(video));
        // Six seconds count as watching to the end, so closing then gives code 1.
        run(Duration.ofSeconds(6));
        close(video).performClick();
        assertEquals(Arrays.asList(1), codes);

        // After the first video closes, another one is loaded, and the test waits for it before
        // showing it.
        waitUntil(() -> logged("ricardo", "VideoAd loaded"));
        SDKMgr.getInstance().showVideo((code, data) -> codes.add(code));
        // Closing after one second gives code 0.
        run(Duration.ofSeconds(1));
        close(lastContentChild(game)).performClick();
        assertEquals(Arrays.asList(1, 0), codes);
    }

    @Test
    public void rewardedVideoThatDidNotLoadGivesCodeZero() throws Exception {
        waitForInit();
        // The only entry for the rewarded position has an empty position id, so no video can load.
        PlatformDataProvider.setConfig(new JSONObject("{\"platforms\":{\"1\":{\"appId\":\"1\"}},\"positions\":{\"5\":{\""
                + IDDefine.REWARDID + "\":[{\"platform\":\"1\",\"positionId\":\"\"}]}}}"));
        startGame();
        waitUntil(() -> logged("ricardo", "Video ad load failed"));
        final List<Integer> codes = new ArrayList<>();
        // With nothing loaded, the callback gets code 0 at once, without looper time.
        SDKMgr.getInstance().showVideo((code, data) -> codes.add(code));
        assertEquals(Arrays.asList(0), codes);
    }

    @Test
    public void nativeAdLoadsItsViewOrReportsAnUnknownPosition() {
        waitForInit();
        LLWActivity game = startGame();
        final List<Object> results = new ArrayList<>();
        AuNativeAdListener listener = new AuNativeAdListener() {
            public void onNativeAdLoaded(View view) {
                results.add(view);
            }

            public void onNativeAdError(String message) {
                results.add(message);
            }

            public void onNativeAdExposure() {
            }

            public void onNativeAdClicked() {
            }

            public void onNativeAdClosed() {
            }
        };
        // Position "7783" with a 300 by 200 size loads its view on the looper, so the test waits
        // for a result.
        NativeAdManager.getInstance().loadNativeAd(game, "7783", new NativeAdSize(300, 200), listener);
        waitUntil(() -> !results.isEmpty());
        assertEquals("GDT native ad 6031610338", adText((View) results.get(0)));
        // Unknown position "0" fails at once with the message, even with a null size.
        NativeAdManager.getInstance().loadNativeAd(game, "0", null, listener);
        assertEquals("Can not load ad,please check the posId is correct", results.get(1));
    }

    @Test
    public void otherCallsReachThirdSdk() {
        waitForInit();
        LLWActivity game = startGame();
        SDKMgr mgr = SDKMgr.getInstance();
        mgr.init(game);
        mgr.doLogin((code, data) -> { });
        mgr.doPay((code, data) -> { });
        mgr.showFullScreen((code, data) -> { });
        // Key code 4 is KeyEvent.KEYCODE_BACK.
        mgr.onKeyDown(4, null);
        mgr.showSplash();
        mgr.showNative();
        mgr.onPause();
        // Passes only if none of these calls logged anything under the LLWReflection tag.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("LLWReflection").isEmpty());
    }
}
