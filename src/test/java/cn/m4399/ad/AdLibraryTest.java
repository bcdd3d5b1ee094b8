/*
 * Robolectric tests that build ads from AdFixture's JSON and show and dismiss each ad form in a
 * real Activity. They check both the listener calls, which Recorder logs in order, and the tracker
 * requests that the fixture's server records. Each test gets a fresh fixture, server and resumed
 * Activity, with the support SDK initialized and its reporting turned off. Further tests cover the
 * event tracker, the UDID provider, the size classes and how prototypes build their requests.
 */
package cn.m4399.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.m4399.gamecenter.service.aidl.GameCenterTaskBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import cn.m4399.ad.advert.abs.AbsNativeAd;
import cn.m4399.ad.advert.abs.DialogAd;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.layout.AdRuntime;
import cn.m4399.ad.layout.AdSize;
import cn.m4399.ad.layout.size.CappedSize;
import cn.m4399.ad.layout.size.FixedDimenSize;
import cn.m4399.ad.layout.size.MaterialSize;
import cn.m4399.ad.layout.size.OrientationSize;
import cn.m4399.ad.layout.size.ScreenSize;
import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.ad.model.provider.UdIdProvider;
import cn.m4399.ad.model.provider.UnitIdProvider;
import cn.m4399.ad.model.track.AdEventTracker;
import cn.m4399.ad.view.AdRoundedImageView;
import cn.m4399.ad.view.BannerAdView;
import cn.m4399.ad.view.RollAdView;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.SupportSdk;

import static com.brivonex.AppRun.run;
import static com.brivonex.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies the Android framework, so dialogs, views and intents run on the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    /** Every listener call, in order. */
    public static class Recorder extends VideoAdListener {
        /**
         * Compared whole with assertEquals, so both the order and the count of callbacks are
         * checked.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onAdImpressed() {
            calls.add("impressed");
        }

        @Override
        public void onAdClicked() {
            calls.add("clicked");
        }

        @Override
        public void onAdDismissed() {
            calls.add("dismissed");
        }

        @Override
        public void onAdError(String reason) {
            calls.add("error: " + reason);
        }

        @Override
        public void onVideoPlayStart() {
            calls.add("start");
        }

        @Override
        public void onVideoPlayCompleted() {
            calls.add("completed");
        }
    }

    private AdFixture ads;
    private Activity activity;
    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * recorder.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        SupportSdk.initialize(new SupportSdk.SdkConfig.SdkConfigBuilder(RuntimeEnvironment.getApplication())
                .setReportDisabled(true).build());
        ads = new AdFixture();
        // setup() takes the activity through create, start and resume, so it can host dialogs and
        // views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ads.close();
    }

    private void waitForHits(String... paths) {
        // Waits only for the count, then compares the whole list: waitForHits("/t/show",
        // "/t/click") needs exactly two hits, in that order.
        waitUntil(() -> ads.hits.size() >= paths.length);
        assertEquals(Arrays.asList(paths), ads.hits);
    }

    /**
     * Depth-first with parents before children; returns the first view of the type, the root
     * included, or null when there is none.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The close control of an ad view built by a controller: the text view beside its image. */
    private static View closeOf(View adView) {
        return find(adView, TextView.class);
    }

    @Test
    public void materialsComeFromTheAdsJson() throws Exception {
        ImageMaterial image = (ImageMaterial) ads.image();
        assertEquals("Spring Sale", image.getTitle());
        assertEquals(ads.server.url("/img.png"), image.getImage().getUrl());
        assertEquals(600, image.getImage().getWidth());
        assertEquals(MobileAds.Native.MaterialType.IMAGE, image.getDescriptor());
        assertEquals(MobileAds.Native.ActionType.BROWSE, image.getAdAction().getActionType());

        // The fields start with a comma because AdFixture splices them in after the reward field.
        VideoMaterial video = (VideoMaterial) ads.video(",\"closable\":false,\"impressDetail\":true");
        assertEquals("http://127.0.0.1:1/v.mp4", video.getVideoUrl());
        assertEquals(3000, video.getDuration());
        assertEquals(10, video.getReward(), 0);
        assertFalse(video.isClosable());
        assertTrue(video.isImpressDetail());
        // The transformed size keeps the video's height of 720.
        assertEquals(720, video.transform().getHeight());
        AdAction.TargetApk apk = (AdAction.TargetApk) video.getAdAction();
        assertTrue(apk.isApkType());
        assertEquals(MobileAds.Native.ActionType.DOWNLOAD, apk.getActionType());
        assertEquals(6, apk.getScreenShots().length());
        assertEquals("Online", apk.getLabels().optString(1));
    }

    @Test
    public void interstitialShowsTheImageInADialogReportsAndClosesByItself() throws Exception {
        Advert ad = new DialogAd.Interstitial.Prototype().withUnitId("unit-1").incubate(ads.image());
        ad.show(activity, recorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The impression reaches the listener during show itself; the show tracker is only awaited
        // afterwards.
        assertEquals(Arrays.asList("impressed"), recorder.calls);
        waitForHits("/t/show");

        View image = find(dialog.getWindow().getDecorView(), com.android.volley.toolbox.NetworkImageView.class);
        // 600x300 fitted within the interstitial's 300dp x 400dp
        float density = ResourceUtils.getResources().getDisplayMetrics().density;
        // At density d the expected size is 300d by 150d px, rounded: the 2:1 image fills the
        // width, so the height is half of it.
        assertEquals(Math.round(300 * density), image.getLayoutParams().width);
        assertEquals(Math.round(150 * density), image.getLayoutParams().height);
        // Clicking the image both starts the browse action's URL through the activity and fires
        // the click tracker.
        image.performClick();
        assertEquals("http://127.0.0.1:1/sale", shadowOf(activity).getNextStartedActivity().getDataString());
        waitForHits("/t/show", "/t/click");

        // After five seconds of run time the interstitial has closed on its own and reported
        // dismissed.
        run(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("impressed", "clicked", "dismissed"), recorder.calls);
        // A dismiss after the dialog has closed adds no callback, so the count stays at three.
        ad.dismiss();
        assertEquals(3, recorder.calls.size());
    }

    @Test
    public void canvasFillsTheScreenAndCloses() throws Exception {
        DialogAd.Canvas.Prototype prototype = new DialogAd.Canvas.Prototype();
        // Manual close mode keeps the dialog open past the six seconds run below; only the close
        // control ends it.
        prototype.withCloseMode(AdCloseMode.Manual);
        Advert ad = prototype.incubate(ads.image());
        ad.show(activity, recorder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View image = find(dialog.getWindow().getDecorView(), com.android.volley.toolbox.NetworkImageView.class);
        // The canvas image takes the full ScreenSize width.
        assertEquals(new ScreenSize().getWidth(), image.getLayoutParams().width, 0);
        run(Duration.ofSeconds(6));
        assertTrue(dialog.isShowing());
        closeOf(dialog.getWindow().getDecorView()).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("impressed", "dismissed"), recorder.calls);
    }

    @Test
    public void bannerGoesIntoTheContainerWithACloseControl() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Advert ad = new BannerAdView.Prototype().withContainer(container).withUnitId("unit-3").incubate(ads.image());
        ad.show(activity, recorder);
        // The advert is itself the view, added as the container's first child.
        assertSame(ad, container.getChildAt(0));
        View image = find((View) ad, com.android.volley.toolbox.NetworkImageView.class);
        // The image height comes from the banner height dimension resource.
        assertEquals(ResourceUtils.getResources().getDimension(ResourceUtils.getDimenId("m4399ad_banner_height")),
                image.getLayoutParams().height, 0);
        closeOf((View) ad).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("impressed", "dismissed"), recorder.calls);

        // A closed banner can be shown again, and dismiss removes it just as the close control
        // did; each round adds one impressed and one dismissed.
        ad.show(activity, recorder);
        ad.dismiss();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("impressed", "dismissed", "impressed", "dismissed"), recorder.calls);
    }

    @Test
    public void rollShowsOnceInItsParentHidesAndDismisses() throws Exception {
        FrameLayout parent = new FrameLayout(activity);
        RollAdView roll = (RollAdView) new RollAdView.Prototype().withUnitId("unit-4").incubate(ads.image());
        // The last argument scales the roll: with 0.5 the image is half the capped width, within
        // one pixel.
        roll.show(activity, recorder, parent, 0.5);
        assertEquals(View.VISIBLE, roll.getVisibility());
        assertSame(roll, parent.getChildAt(0));
        View image = find(roll, com.android.volley.toolbox.NetworkImageView.class);
        assertEquals(new CappedSize(ResourceUtils.getDimenId("m4399ad_roll_width"), ResourceUtils.getDimenId("m4399ad_roll_height"), 0, 0)
                .getWidth() / 2, image.getLayoutParams().width, 1);
        // Showing again while already shown adds no second child and no second impression.
        roll.show(activity, recorder, parent, 0.5);
        assertEquals(1, parent.getChildCount());
        assertEquals(Arrays.asList("impressed"), recorder.calls);
        roll.hide();
        assertEquals(View.INVISIBLE, roll.getVisibility());
        // After hide, showing again makes the roll visible and does report a new impression.
        roll.show(activity, recorder, parent, 1);
        assertEquals(View.VISIBLE, roll.getVisibility());
        roll.dismiss();
        assertEquals(0, parent.getChildCount());
        assertEquals(Arrays.asList("impressed", "impressed", "dismissed"), recorder.calls);
    }

    @Test
    public void nativeAdInflatesThroughTheCallersInflator() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        final List<String> inflated = new ArrayList<>();
        // The inflator is called once with the ad, and the view it returns is what goes into the
        // container.
        AbsNativeAd ad = (AbsNativeAd) new AbsNativeAd.Prototype().withContainer(container)
                .withInflator(nativeAd -> {
                    inflated.add(nativeAd.getTitle());
                    return new TextView(activity);
                }).withUnitId("unit-5").incubate(ads.image());
        ad.show(activity, recorder);
        assertEquals(Arrays.asList("Spring Sale"), inflated);
        assertEquals(1, container.getChildCount());
        assertEquals(MobileAds.Native.MaterialType.IMAGE, ad.getMaterialType());
        assertEquals(MobileAds.Native.ActionType.BROWSE, ad.getActionType());
        assertEquals("See the sale", ad.getTargetDescription());
        assertEquals(300, ad.getMaterial().getHeight());
        // onAction runs the browse action through the given activity and reports a click.
        ad.onAction(activity);
        assertEquals("http://127.0.0.1:1/sale", shadowOf(activity).getNextStartedActivity().getDataString());
        waitForHits("/t/show");
        ad.dismiss();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("impressed", "clicked", "dismissed"), recorder.calls);

        Recorder noContainer = new Recorder();
        // Without a container, show reports one error with this message and no impression.
        new AbsNativeAd.Prototype().withInflator(nativeAd -> new TextView(activity)).incubate(ads.image())
                .show(activity, noContainer);
        assertEquals(Arrays.asList("error: No container to show the ad in"), noContainer.calls);
    }

    @Test
    public void trackersFireForTheirEventAndInstallTrackersAreKept() throws Exception {
        // The show event has two reachable URLs and an empty one; the empty one produces no hit.
        AdEventTracker tracker = new AdEventTracker(new org.json.JSONObject("{\"show\":[\"" + ads.server.url("/a b") + "\","
                + "\"" + ads.server.url("/c") + "\",\"\"],\"click\":[\"" + ads.server.url("/click") + "\"],"
                + "\"install\":[\"" + ads.server.url("/installed") + "\"]}"));
        tracker.onAdEvent(1, new Bundle());
        waitUntil(() -> ads.hits.size() == 2);
        // Sorted because the two show requests may arrive in either order.
        Collections.sort(ads.hits);
        assertEquals(Arrays.asList("/a%20b", "/c"), ads.hits);
        // Types 20 and 3 are sent before the click; once three hits exist, the third one is the
        // click.
        tracker.onAdEvent(20, new Bundle());
        Bundle keys = new Bundle();
        keys.putString("KEY_BUNDLE_PACKAGE_NAME", "com.example.dragon");
        // Type 3 with a package name keeps the install trackers in the private shared preferences
        // read below, keyed by that package name.
        tracker.onAdEvent(3, keys);
        tracker.onAdEvent(2, new Bundle());
        waitUntil(() -> ads.hits.size() == 3);
        assertEquals("/click", ads.hits.get(2));
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("m4399_admob_", Context.MODE_PRIVATE)
                .getString("com.example.dragon", null);
        // The replace undoes any \/ escaping of slashes in the stored JSON array text.
        assertEquals("[\"" + ads.server.url("/installed") + "\"]", kept.replace("\\/", "/"));
    }

    private String udIdFromGameCenter(String answer) {
        // Binds the game center's service intent to a binder that answers with the given text.
        Intent intent = new Intent("com.m4399.gamecenter.aidl.channel.service").setPackage("com.m4399.gamecenter");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.m4399.gamecenter", "TaskService"), new GameCenterTaskBinder(answer));
        UdIdProvider provider = new UdIdProvider();
        provider.init(RuntimeEnvironment.getApplication());
        // The UDID is read after ten milliseconds of run time, once init has had the chance to
        // bind.
        run(Duration.ofMillis(10));
        return provider.getUdId();
    }

    @Test
    public void udIdComesFromTheGameCenterAndIsKept() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("", udIdFromGameCenter(""));
        // An answer of "1000abc" yields "1000" and is not stored in the default preferences, while
        // "8866aa" is returned whole and stored.
        assertEquals("1000", udIdFromGameCenter("1000abc"));
        assertNull(prefs.getString("com.m4399.game.center.UDID", null));
        assertEquals("8866aa", udIdFromGameCenter("8866aa"));
        assertEquals("8866aa", prefs.getString("com.m4399.game.center.UDID", null));
        // once kept, it is restored without the service
        assertEquals("8866aa", udIdFromGameCenter("other"));
    }

    @Test
    public void sizesFollowTheirResourcesTheScreenAndTheMaterial() throws Exception {
        int width = ResourceUtils.getDimenId("m4399ad_interstitial_max_width");
        int height = ResourceUtils.getDimenId("m4399ad_interstitial_max_height");
        float density = ResourceUtils.getResources().getDisplayMetrics().density;
        int screenWidth = ResourceUtils.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = ResourceUtils.getResources().getDisplayMetrics().heightPixels;
        // FixedDimenSize turns the interstitial's maximum width dimension into 300dp, in px.
        assertEquals(300 * density, new FixedDimenSize(width, height, 0, 0).getWidth(), 0.5);
        // MaterialSize fits the 600x300 image inside that box: 300dp wide and, keeping 2:1, 150dp
        // high.
        AdSize.Measurement fitted = new MaterialSize(width, height, 0, 0).measure((ImageMaterial) ads.image());
        assertEquals(Math.round(300 * density), fitted.getWidth());
        assertEquals(Math.round(150 * density), fitted.getHeight());
        // OrientationSize(true) takes the longer screen side as its width and the shorter as its
        // height.
        assertEquals(Math.max(screenWidth, screenHeight), new OrientationSize(true).getWidth(), 0);
        assertEquals(Math.min(screenWidth, screenHeight), new OrientationSize(true).getHeight(), 0);
        assertEquals(screenHeight, new ScreenSize().getHeight(), 0);

        // Once the runtime is initialized with true, ScreenSize leaves the status bar out of the
        // height; the finally block initializes it again with false whether or not the checks
        // pass.
        AdRuntime.getInstance().init(new AdRequest(Collections.emptyMap()), true);
        try {
            assertEquals(screenHeight - AdSize.getStatusBarHeight(), new ScreenSize().getHeight(), 0);
            int tall = ResourceUtils.getDimenId("m4399ad_iv_target_screenshot_height");
            // CappedSize caps the 200dp screenshot height at the screen height less the status
            // bar.
            assertEquals(Math.min(200 * density, screenHeight - AdSize.getStatusBarHeight()),
                    new CappedSize(width, tall, 0, 0).getHeight(), 0.5);
        } finally {
            AdRuntime.getInstance().init(new AdRequest(Collections.emptyMap()), false);
        }

        AdRoundedImageView view = new AdRoundedImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        view.setRoundedBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888),
                ResourceUtils.getDimenId("m4399ad_corner_radius"));
        // The drawable's corner radius is expected to be 8dp times two, with a 200 px bitmap set
        // into a 100 px view.
        assertEquals(8 * density * 2, ((RoundedBitmapDrawable) view.getDrawable()).getCornerRadius(), 0.5);
    }

    @Test
    public void archetypeTransformsTheRuntimeRequestAndPlaceholderOnlyLogs() throws Exception {
        // The runtime request's channel flows into each prototype's built request unless
        // withRequest gives that prototype its own.
        AdRuntime.getInstance().init(new AdRequest(Collections.singletonMap("channel", "4399")), false);
        assertEquals("4399", new DialogAd.Interstitial.Prototype().transform().build().getParams().get("channel"));
        assertEquals("own", ((DialogAd.Interstitial.Prototype) new DialogAd.Interstitial.Prototype()
                .withRequest(new AdRequest(Collections.singletonMap("channel", "own")))).transform().build().getParams().get("channel"));

        // The preload prototype's ad calls no listener method on show or dismiss; the test expects
        // exactly two log lines ending in "Abstract ad".
        Advert placeholder = new UnitIdProvider.PreloadPrototype().incubate(ads.image());
        placeholder.show(activity, recorder);
        placeholder.dismiss();
        assertTrue(recorder.calls.isEmpty());
        assertEquals(2, ShadowLog.getLogs().stream().filter(item -> item.msg.endsWith("Abstract ad")).count());
    }
}
