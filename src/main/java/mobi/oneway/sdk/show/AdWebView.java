/*
 * Starts AdShowActivity for a placement from the application context, passing the campaign JSON
 * and the options as text along with the tag and the close flag. The start is posted to the UI
 * thread while the caller blocks on a latch, so a start that failed or stayed queued becomes a
 * false result after ten seconds.
 */
package mobi.oneway.sdk.show;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.oneway.sdk.context.util.Logger;
import mobi.oneway.sdk.context.util.TaskExecutor;
import mobi.oneway.sdk.core.SdkConfig;
import mobi.oneway.sdk.data.AdDataStore;

/**
 * Opens the ad show screen for a placement's campaign.
 */
public class AdWebView {
    public static final String EXTRA_PLACEMENT_ID = "placementId";
    public static final String EXTRA_CAMPAIGN = "campaign";
    public static final String EXTRA_OPTIONS = "options";
    public static final String EXTRA_AD_TAG = "adTag";
    public static final String EXTRA_CLOSE_ON_FINISH = "closeOnFinish";
    private static final long SHOW_TIMEOUT_SECONDS = 10;

    /** Starts the show screen on the UI thread; false when it did not start in time. */
    public static boolean show(String placementId, JSONObject options, String adTag, boolean closeOnFinish)
            throws InterruptedException {
        final Context context = SdkConfig.getApplicationContext();
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity; String.valueOf turns a missing campaign into the text "null" rather than
        // failing.
        final Intent intent = new Intent(context, AdShowActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_PLACEMENT_ID, placementId)
                .putExtra(EXTRA_CAMPAIGN, String.valueOf(AdDataStore.get(placementId)))
                .putExtra(EXTRA_OPTIONS, options.toString())
                .putExtra(EXTRA_AD_TAG, adTag)
                .putExtra(EXTRA_CLOSE_ON_FINISH, closeOnFinish);
        final CountDownLatch started = new CountDownLatch(1);
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    context.startActivity(intent);
                    // Counted down only after startActivity returns, so a thrown exception leaves
                    // the latch closed.
                    started.countDown();
                } catch (RuntimeException e) {
                    Logger.exception("start the show screen failed: ", e);
                }
            }
        });
        // Must not be called on the main thread: the posted start would wait behind this call,
        // which would then return false after ten seconds.
        return started.await(SHOW_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}
