/*
 * Robolectric tests of the rewarded video ad, from the show call on a plain game activity through
 * the portrait or landscape video screen it starts, the quit and no-network dialogs, and the game
 * details page. Each test drives the main looper with run(Duration) and compares the callbacks the
 * shared recorder collected, in order, with the screen's timer, label, sound and close views.
 * setUp must run first: it brings up the SDK and AdRuntime, registers a 3000 ms fake video for the
 * fixture's URL, and builds a fresh fixture and game activity. tearDown closes the fixture after
 * each test.
 */
package cn.m4399.ad.control.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import cn.m4399.ad.AdFixture;
import cn.m4399.ad.AdLibraryTest;
import cn.m4399.ad.advert.abs.AbsRewardedVideoAd;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.layout.AdRuntime;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.VideoPreloader;
import cn.m4399.support.ResourceUtils;
import cn.m4399.support.SupportSdk;

import static com.brivonex.AppRun.run;
import static com.brivonex.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    /**
     * Supplies video materials through video(extraFields) and collects the tracking paths it
     * received in hits, which the tests poll because tracking arrives asynchronously.
     */
    private AdFixture ads;
    private Activity game;
    /**
     * Collects listener callbacks as strings such as "impressed", "start" or "error: ..." in
     * calls. JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final AdLibraryTest.Recorder recorder = new AdLibraryTest.Recorder();

    @Before
    public void setUp() throws Exception {
        SupportSdk.initialize(new SupportSdk.SdkConfig.SdkConfigBuilder(RuntimeEnvironment.getApplication())
                .setReportDisabled(true).build());
        // An empty request map is enough for the runtime that the ad and its screens read.
        AdRuntime.getInstance().init(new AdRequest(Collections.emptyMap()), false);
        // The fake player reports a 3000 ms length and becomes prepared 100 ms after it is asked
        // to, so 150 ms of looper time is enough for playback to start and the countdown to read
        // "3s".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/v.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 100));
        // a player preloaded in an earlier test belongs to its main thread
        VideoPreloader.takePlayer("http://127.0.0.1:1/v.mp4");
        ads = new AdFixture();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ads.close();
    }

    /**
     * Looks views up by their string resource name, resolved to an id through ResourceUtils.
     */
    private static View view(View root, String id) {
        return root.findViewById(ResourceUtils.getViewId(id));
    }

    /**
     * A null mode keeps the prototype's default close mode, which the closing test shows asks
     * before closing while time remains.
     */
    private Advert rewarded(AdMaterial material, AdCloseMode mode) {
        AbsRewardedVideoAd.Prototype prototype = new AbsRewardedVideoAd.Prototype().withUnitId("unit-v");
        if (mode != null) {
            prototype.withCloseMode(mode);
        }
        return prototype.incubate(material);
    }

    /** Shows the ad from the game's activity and opens the screen it started. */
    private FragmentActivity showVideo(Advert ad) {
        ad.show(game, recorder);
        Intent started = shadowOf(game).getNextStartedActivity();
        // The shadow only records the start, so the screen class is chosen from the started
        // component's name, and then that activity is built and set up with the same intent.
        Class<? extends FragmentActivity> screen = started.getComponent().getClassName().endsWith("Land")
                ? VideoLandActivity.class : VideoPortActivity.class;
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * Passing false leaves no active network, which the SDK reads as offline; passing true
     * installs a connected Wi-Fi network.
     */
    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Timeline: at 150 ms the video is playing with "3s" left; one more second gives "2s"; three
     * more seconds pass the 3000 ms length, so "completed" is reported and the close view finishes
     * the screen without a dialog.
     */
    @Test
    public void rewardedVideoPlaysCountsDownAndReportsToTheEnd() throws Exception {
        FragmentActivity screen = showVideo(rewarded(ads.video(""), null));
        assertTrue(screen instanceof VideoPortActivity);
        View root = screen.findViewById(android.R.id.content);
        run(Duration.ofMillis(150));
        assertEquals(Arrays.asList("impressed", "start"), recorder.calls);
        assertEquals("3s", ((TextView) view(root, "m4399ad_id_tv_video_timer")).getText().toString());
        assertEquals(View.VISIBLE, view(root, "m4399ad_id_tv_ad_label").getVisibility());

        // The sound checkbox starts checked, so the first click on its container unchecks it and
        // the second checks it again.
        view(root, "m4399ad_id_fl_sound_control_container").performClick();
        assertFalse(((CheckBox) view(root, "m4399ad_id_check_sound_control")).isChecked());
        view(root, "m4399ad_id_fl_sound_control_container").performClick();
        assertTrue(((CheckBox) view(root, "m4399ad_id_check_sound_control")).isChecked());

        run(Duration.ofSeconds(1));
        assertEquals("2s", ((TextView) view(root, "m4399ad_id_tv_video_timer")).getText().toString());
        view(root, "m4399ad_id_btn_ad_action").performClick();
        // Index 2 because "impressed" and "start" were recorded first.
        assertEquals("clicked", recorder.calls.get(2));

        run(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("impressed", "start", "clicked", "completed"), recorder.calls);
        view(root, "m4399ad_id_view_close_ad").performClick();
        assertTrue(screen.isFinishing());
        assertEquals("dismissed", recorder.calls.get(4));
        // All four tracking paths must arrive; waitUntil polls because they are sent off the main
        // thread.
        waitUntil(() -> ads.hits.containsAll(Arrays.asList("/t/show", "/t/videoStart", "/t/click", "/t/videoEnd")));
    }

    @Test
    public void closingWhileTimeRemainsAsksFirst() throws Exception {
        FragmentActivity screen = showVideo(rewarded(ads.video(""), null));
        View root = screen.findViewById(android.R.id.content);
        run(Duration.ofMillis(150));
        // At 150 ms time still remains, so closing opens a quit dialog instead of finishing;
        // cancel keeps the screen, and a back press brings the same dialog, where sure finishes it
        // and reports "dismissed" without "completed".
        view(root, "m4399ad_id_view_close_ad").performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        view(quit.getWindow().getDecorView(), "m4399ad_id_alert_cancel").performClick();
        assertFalse(quit.isShowing());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        view(quit.getWindow().getDecorView(), "m4399ad_id_alert_sure").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("impressed", "start", "dismissed"), recorder.calls);

        // a close mode that allows it closes at once
        AdLibraryTest.Recorder second = new AdLibraryTest.Recorder();
        rewarded(ads.video(""), new AdCloseMode.VideoCloseMode(true)).show(game, second);
        // The game has no requested orientation here, so the portrait screen is the one started.
        FragmentActivity other = (FragmentActivity) Robolectric.buildActivity(VideoPortActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        run(Duration.ofMillis(150));
        view(other.findViewById(android.R.id.content), "m4399ad_id_view_close_ad").performClick();
        assertTrue(other.isFinishing());
        // Only the last call is checked, on this second recorder, since the first recorder already
        // holds the earlier ad's events.
        assertEquals("dismissed", second.calls.get(second.calls.size() - 1));
    }

    /**
     * Each pass plays 100 ms and then opens and cancels the quit dialog with no looper time in
     * between; the timer still reads "3s" and the pauses take nothing off. 300 ms plus 2500 ms is
     * 2800 ms, short of the 3000 ms length, so no "completed" yet; 500 ms more reaches 3300 ms and
     * completes it.
     */
    @Test
    public void resumingTakesNoTimeOffAndTheRewardWaitsForTheVideosLength() throws Exception {
        Advert ad = rewarded(ads.video(""), null);
        run(Duration.ofMillis(150)); // the preloaded player is prepared before the show
        View root = showVideo(ad).findViewById(android.R.id.content);
        for (int i = 0; i < 3; i++) {
            run(Duration.ofMillis(100));
            assertEquals("3s", ((TextView) view(root, "m4399ad_id_tv_video_timer")).getText().toString());
            view(root, "m4399ad_id_view_close_ad").performClick();
            view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "m4399ad_id_alert_cancel").performClick();
        }
        run(Duration.ofMillis(2500));
        assertEquals(Arrays.asList("impressed", "start"), recorder.calls);
        run(Duration.ofMillis(500));
        assertEquals(Arrays.asList("impressed", "start", "completed"), recorder.calls);
    }

    @Test
    public void aVideoPausedWhilePreparingWaitsForKeepWatching() throws Exception {
        View root = showVideo(rewarded(ads.video(""), null)).findViewById(android.R.id.content);
        // Closing before the 100 ms preparation ends opens the dialog; the prepared video then
        // waits 1500 ms without any callback, and only cancelling the dialog lets it start.
        view(root, "m4399ad_id_view_close_ad").performClick();
        run(Duration.ofMillis(1500));
        assertEquals(Collections.emptyList(), recorder.calls);
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "m4399ad_id_alert_cancel").performClick();
        run(Duration.ofMillis(10));
        assertEquals(Arrays.asList("impressed", "start"), recorder.calls);
    }

    @Test
    public void aVideoThatCannotPlayStillTogglesTheSound() throws Exception {
        // Registering an IOException for the URL makes the fake player fail to load the video.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:1/v.mp4"), new java.io.IOException("unreadable"));
        View root = showVideo(rewarded(ads.video(""), null)).findViewById(android.R.id.content);
        view(root, "m4399ad_id_fl_sound_control_container").performClick();
        assertFalse(((CheckBox) view(root, "m4399ad_id_check_sound_control")).isChecked());
    }

    @Test
    public void refusedListenersDeadActivitiesAndTheOrientation() throws Exception {
        Advert ad = rewarded(ads.video(""), null);
        try {
            // A plain AdListener is refused with IllegalArgumentException.
            ad.show(game, (AdListener) new AdListener() {
                public void onAdImpressed() {
                }

                public void onAdClicked() {
                }

                public void onAdDismissed() {
                }

                public void onAdError(String reason) {
                }
            });
            fail();
        } catch (IllegalArgumentException expected) {
            // only a VideoAdListener hears a rewarded video
        }
        // A finishing activity gets an error through the listener instead of a started screen.
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        ad.show(finishing, recorder);
        assertEquals(Arrays.asList("error: The ad needs a running activity"), recorder.calls);

        // a screen opened without the ad's data reports it and closes
        AdRuntime.getInstance().setAdListener(recorder);
        FragmentActivity empty = Robolectric.buildActivity(VideoPortActivity.class, new Intent()).setup().pause().get();
        assertTrue(empty.isFinishing());
        assertEquals("error: The video ad has no data", recorder.calls.get(1));

        // Landscape starts the landscape screen; a sensor-portrait request goes back to the
        // portrait one.
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ad.show(game, recorder);
        assertEquals(VideoLandActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        ad.show(game, recorder);
        assertEquals(VideoPortActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutANetworkTheUserIsAskedFirst() throws Exception {
        setNetwork(false);
        Advert ad = rewarded(ads.video(""), null);
        ad.show(game, recorder);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        view(ask.getWindow().getDecorView(), "m4399ad_id_alert_cancel").performClick();
        assertEquals(Arrays.asList("error: The video was declined without a network"), recorder.calls);
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        ad.show(game, recorder);
        ask = ShadowDialog.getLatestDialog();
        // With the second dialog open, a connectivity broadcast after the network returns closes
        // it within 10 ms and starts the portrait screen without any click.
        setNetwork(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(Duration.ofMillis(10));
        assertFalse(ask.isShowing());
        assertEquals(VideoPortActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The extra fields are appended inside the fixture's video object. The shared action container
     * is clicked once playback has begun, the details activity is built from the intent the video
     * screen started, and 300 ms of looper time runs before the page is returned.
     */
    private AndroidGameDetails openDetails(String videoFields) throws Exception {
        FragmentActivity screen = showVideo(rewarded(ads.video(videoFields), null));
        run(Duration.ofMillis(150));
        view(screen.findViewById(android.R.id.content), "m4399ad_id_ad_action_container_shared").performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        AndroidGameDetails page = Robolectric.buildActivity(AndroidGameDetails.class, details).setup().get();
        run(Duration.ofMillis(300));
        return page;
    }

    @Test
    public void gameDetailsShowTheAppAndItsGallery() throws Exception {
        AndroidGameDetails page = openDetails(",\"impressDetail\":true");
        View root = page.findViewById(android.R.id.content);
        assertEquals("Dragon Quest", ((TextView) view(root, "m4399ad_id_tv_target_name")).getText().toString());
        assertEquals("50.0 MB", ((TextView) view(root, "m4399ad_id_tv_target_apk_size")).getText().toString());
        // Counts of ten thousand or more are shown in units of 10k with one decimal, as in
        // "12.3×10k downloads".
        assertEquals("12.3×10k downloads", ((TextView) view(root, "m4399ad_id_tv_target_download_amount")).getText().toString());
        assertEquals(2, ((LinearLayout) view(root, "m4399ad_id_ll_target_labels_container")).getChildCount());
        LinearLayout shots = (LinearLayout) view(root, "m4399ad_id_ll_target_screenshot_container");
        assertEquals(5, shots.getChildCount());
        assertEquals("Fight dragons", ((TextView) view(root, "m4399ad_id_tv_target_desc")).getText().toString());
        assertEquals(View.VISIBLE, view(root, "m4399ad_id_btn_ad_action").getVisibility());

        // Tapping the second thumbnail opens the full-size gallery at position 2; the first back
        // press only closes the gallery, the second finishes the page after 200 ms.
        shots.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, view(root, "m4399ad_id_fl_target_screenshot_container").getVisibility());
        assertEquals("2/6", ((TextView) view(root, "m4399ad_id_target_screenshot_indicator")).getText().toString());
        page.onBackPressed();
        assertEquals(View.GONE, view(root, "m4399ad_id_fl_target_screenshot_container").getVisibility());
        page.onBackPressed();
        run(Duration.ofMillis(200));
        assertTrue(page.isFinishing());

        // The action button still sends the download-start tracking after the page has begun
        // finishing.
        view(root, "m4399ad_id_btn_ad_action").performClick();
        waitUntil(() -> ads.hits.contains("/t/downloadStart"));
    }

    @Test
    public void fewerThanTenThousandDownloadsAreCounted() throws Exception {
        // Built straight from JSON with 9999 downloads and no labels or screenshots, so the page
        // is opened without a video screen.
        AdMaterial material = AdMaterial.fromJSON(new org.json.JSONObject(
                "{\"type\":\"video\",\"video\":{\"url\":\"http://127.0.0.1:1/v.mp4\",\"impressDetail\":true},"
                        + "\"action\":{\"type\":\"apk\",\"apk\":{\"downloads\":9999,\"labels\":[],\"screenshots\":[]}},\"tracking\":{}}"));
        // The page reads its material from the "ad_material" extra.
        Intent intent = new Intent(game, AndroidGameDetails.class).putExtra("ad_material", material);
        AndroidGameDetails page = Robolectric.buildActivity(AndroidGameDetails.class, intent).setup().get();
        run(Duration.ofMillis(300));
        View root = page.findViewById(android.R.id.content);
        // Below ten thousand the count is shown as a plain number, and an empty screenshot list
        // hides the gallery strip.
        assertEquals("9999 downloads", ((TextView) view(root, "m4399ad_id_tv_target_download_amount")).getText().toString());
        assertEquals(View.GONE, view(root, "m4399ad_id_ll_target_screenshot_container").getVisibility());
    }
}
