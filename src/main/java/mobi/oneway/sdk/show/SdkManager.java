/*
 * Static entry point that configures the SDK, shows ads and tears the SDK down. configure
 * validates its input, stores the application context and runs RuntimeChecker before starting an
 * InitTask thread; retryInit restarts that thread. showPlacement and showAd gate on canShow, then
 * either hand a ShowTask to TaskExecutor or report to the placement's AdMonitor on the UI thread.
 * The shared state is sdkInitialized, initTask and the static registries that destroy clears.
 */
package mobi.oneway.sdk.show;

import android.app.Activity;
import android.os.Build;

import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.context.ContextHolder;
import mobi.oneway.sdk.context.util.Logger;
import mobi.oneway.sdk.context.util.TaskExecutor;
import mobi.oneway.sdk.context.codes.AdType;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.core.PlacementRegistry;
import mobi.oneway.sdk.core.RuntimeChecker;
import mobi.oneway.sdk.core.SdkConfig;
import mobi.oneway.sdk.core.SdkState;
import mobi.oneway.sdk.cleanup.ResourceReleaser;
import mobi.oneway.sdk.data.AdDataStore;
import mobi.oneway.sdk.data.DataSession;
import mobi.oneway.sdk.image.ImageCache;

import org.json.JSONObject;

public class SdkManager {

    /**
     * Latest init thread, kept so a later configure or retryInit can interrupt and cancel it.
     */
    private static InitTask initTask;
    /**
     * Set once appId and activity pass validation, even if the runtime check then fails; only
     * destroy clears it.
     */
    private static boolean sdkInitialized = false;

    /**
     * config oneway sdk
     * 
     * @param activity
     *            pass the current activity, replace context for ease of use
     * @param appId
     *            given AppId from oneway
     */
    public static synchronized void configure(final Activity activity, String appId) {
        // This check comes first, so an unsupported device only logs and notifies no placement
        // monitor.
        if (!isDeviceSupported()) {
            Logger.error("OnewaySdk config error: System version is too low to support.");
            return;
        }
        if (appId == null || appId.length() == 0) {
            Logger.error("OnewaySdk config error: empty appId.");
            PlacementRegistry.notifyError(OnewaySdkError.INVALID_ARGUMENT, "Empty AppId");
            return;
        }
        if (activity == null) {
            Logger.error("OnewaySdk config error: context can't be null, but it is null.");
            PlacementRegistry.notifyError(OnewaySdkError.INVALID_ARGUMENT, "Null activity");
            return;
        }
        // A repeated configure is ignored unless SdkState.reinitAllowed is set, in which case
        // destroy wipes everything before configuring again.
        if (sdkInitialized) {
            // 如果状态正获取成功则不重新配置sdk
            if (!SdkState.reinitAllowed) {
                Logger.warning("OnewaySdk config error: config method has been called.");
                return;
            }
            // 否则清空状态重新配置sdk
            destroy();
        }
        sdkInitialized = true;

        Logger.info("Config Oneway Sdk 2.1.3 with app id " + appId + " in " + (Logger.isDebugMode() ? "debug" : "product")
                + "mode");
        SdkConfig.setAppId(appId);
        // The application context is stored rather than the activity, so the static holders keep
        // no reference to the activity.
        SdkConfig.setApplicationContext(activity.getApplicationContext());
        ContextHolder.setContext(activity.getApplicationContext());

        // On failure configure stops with sdkInitialized still true, so no init task runs;
        // retryInit can still start one.
        if (!RuntimeChecker.check()) {
            Logger.error("Config Oneway Sdk : runtime check failed.");
            PlacementRegistry.notifyError(OnewaySdkError.INIT_SANITY_CHECK_FAIL, "Config Oneway Sdk : runtime check failed");
            return;
        } else {
            Logger.info("Oneway Sdk runtime check OK");
        }
        startInitTask();
    }

    /**
     * show campaign video by a placementId.
     * <p>
     * Before this, sdk will check if the placementId is a correct campaign id
     * and if an video is preloaded for this campaign. If so, an
     * {@link BaseAdShowActivity} will be opened to played this video.
     * <p>
     * if the sdk is not ready, or configured, an onewaySdkError will be raised.
     * if the assigned campaign id is not correct, or the video is not ready, an
     * onewaySdkError will be raised.
     * 
     * @param placementId
     */
    public static void showPlacement(Activity activity, String placementId, String adTag, boolean closeOnFinish) {
        if (activity == null) {
            handleShowError(placementId, OnewaySdkError.INVALID_ARGUMENT, "Activity must not be null", adTag);
            return;
        }
        // 如果显示条件满足，打开视频
        if (canShow(placementId)) {

            // The activity is recorded in SdkConfig and the show work is handed to TaskExecutor
            // instead of running on the caller's thread.
            Logger.info("Oneway Sdk showing an campaign video by placementId:" + placementId);
            SdkConfig.setActivity(activity);
            TaskExecutor.runInBackground(new ShowTask(activity, placementId, adTag, closeOnFinish));

        } else {

            // 不满足条件则显示错误
            String message;
            // The cause is picked in the same order canShow tests: device, then readiness, else
            // the placement itself; a null placementId on a ready SDK gives SHOW_ERROR.
            OnewaySdkError errorType;
            if (!isDeviceSupported()) {
                errorType = OnewaySdkError.NOT_INITIALIZED;
                message = "device not supported";
            } else if (!isSdkReady()) {
                errorType = OnewaySdkError.NOT_INITIALIZED;
                message = "Oneway Sdk is not inited";
            } else {
                errorType = OnewaySdkError.SHOW_ERROR;
                message = "Placement " + '"' + placementId + '"' + " is not ready";
            }
            handleShowError(placementId, errorType, message, adTag);

        }

    }

    public static void showAd(Activity activity, AdType adType, String adTag, boolean closeOnFinish) {

        String placementId = PlacementRegistry.getPlacementId(adType);
        // A null adTag becomes "default", so listeners reached through this path never see a null
        // tag.
        showPlacement(activity, placementId, adTag == null ? "default" : adTag, closeOnFinish);

    }

    /**
     * 检测sdk是否初始化完成
     * 
     */
    public static boolean isSdkReady() {
        return SdkState.isInitialized();
    }

    
    /**
     * False on an unsupported device, before init completes, for a null placementId, or while
     * PlacementRegistry reports the placement not ready.
     */
    public static boolean canShow(String placementId) {

        if (!isDeviceSupported()) {
            return false;
        } else {
            return isSdkReady() && placementId != null && PlacementRegistry.isReady(placementId);
        }
    }

    /**
     * Logs the failure, then, if the placement has a monitor, posts onSdkError followed by
     * onAdClose with ERROR on the UI thread; without a monitor only the log remains.
     */
    private static void handleShowError(String placementId, OnewaySdkError error, String message, String adTag) {
        final String errorMessage = "Oneway Sdk failed: " + message;
        Logger.error(errorMessage);

        final AdMonitor monitor = PlacementRegistry.getMonitor(placementId);
        if (monitor == null) {
            Logger.warning("warning: listener is null on handle show error: " + errorMessage);
            return;
        }
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                monitor.onSdkError(error, errorMessage);
                monitor.onAdClose(adTag, OnewayAdCloseType.ERROR);
            }
        });
    }

    // is device's API level at least 9?
    public static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isConfigured() {
        return sdkInitialized;
    }

    /**
     * Starts a fresh init task without repeating configure's checks, replacing any task still
     * running.
     */
    public static synchronized void retryInit() {
        startInitTask();
    }

    /**
     * destroy the sdk and reset its state
     */
    public static synchronized void destroy() {
        // Clears ad data, the configured flag, the executor, SdkState, placements, the session and
        // the image cache, so a later configure passes the sdkInitialized check.
        Logger.debug("Oneway Sdk is destroying...");
        AdDataStore.clear();
        sdkInitialized = false;
        TaskExecutor.shutdown();
        SdkState.reset();
        PlacementRegistry.clear();
        DataSession.reset();
        Logger.debug("Oneway Sdk destroyed");
        ImageCache.clear();
        System.gc();
    }

    // 开启init任务，先取消仍在运行的旧任务
    private static void startInitTask() {

        // A task is interrupted and canceled only while it is alive and not yet canceled; the new
        // task starts either way.
        if (initTask != null && !initTask.isCanceled() && initTask.isAlive()) {
            Logger.debug("cancel previous init task.");
            initTask.interrupt();
            initTask.cancel();
        }
        initTask = new InitTask();
        initTask.start();
    }

    /**
     * Runnable job that asks AdWebView to show the placement and turns a false result or any
     * exception into an error on the placement's monitor.
     */
    public static class ShowTask extends Thread {

        private Activity activity;
        private String placementId;
        private String adTag;
        private boolean closeOnFinish;

        public ShowTask(Activity activity, String placementId, String adTag, boolean closeOnFinish) {
            super();
            this.activity = activity;
            this.placementId = placementId;
            this.adTag = adTag;
            this.closeOnFinish = closeOnFinish;
        }

        @Override
        public void run() {
            try {
                JSONObject extra = new JSONObject();
                // The caller activity's requested orientation is sent to AdWebView.show in the
                // extra JSON.
                extra.put("requestedOrientation", activity.getRequestedOrientation());
                boolean result = AdWebView.show(placementId, extra, adTag, closeOnFinish);
                // A false result is reported as INTERNAL_ERROR and also clears placements and ad
                // data and calls ResourceReleaser, which the exception path does not do.
                if (result) {
                    Logger.debug("open BaseAdShowActivity ok.");
                } else {
                    Logger.error("error on show ad video: webview.show timeout.");
                    handleShowError(placementId, OnewaySdkError.INTERNAL_ERROR, "error while showing ad", adTag);
                    PlacementRegistry.clear();
                    AdDataStore.clear();
                    ResourceReleaser.release();
                }
            } catch (Exception e) {
                // Any exception, including a JSONException from building extra, is reported as
                // SHOW_ERROR and leaves the registries untouched.
                Logger.exception("error on showing ad: ", e);
                handleShowError(placementId, OnewaySdkError.SHOW_ERROR, "no such method while showing ad", adTag);
            }

        }
    }
}
