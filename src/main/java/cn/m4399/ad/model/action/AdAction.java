package cn.m4399.ad.model.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.m4399.ad.api.MobileAds;
import cn.m4399.ad.model.track.AdEventTracker;
import cn.m4399.ad.spi.DownloadListener;
import cn.m4399.support.serialize.SerializableJSONArray;
import cn.m4399.support.download.DownloadUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * What an ad does when it is clicked: open its page in the browser, or, for {@link TargetApk},
 * download the app.
 */
public class AdAction implements Serializable {
    final String url;
    private final String actionText;
    private final String shortDesc;

    AdAction(JSONObject action) {
        url = action.optString("url");
        actionText = action.optString("text");
        shortDesc = action.optString("shortDesc");
    }

    /** The action in an ad's "action" object: type "apk" downloads an app, any other opens the url. */
    public static AdAction fromJSON(JSONObject action) {
        return "apk".equals(action.optString("type")) ? new TargetApk(action) : new AdAction(action);
    }

    public MobileAds.Native.ActionType getActionType() {
        return MobileAds.Native.ActionType.BROWSE;
    }

    public boolean isApkType() {
        return false;
    }

    public String getActionText() {
        return actionText;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    /** Opens the url in the browser. */
    public void perform(Context context, AdEventTracker tracker) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * An app to download: its page in the details screen (the ad's "apk" object, with its labels and
     * screenshots), and the APK at the url.
     */
    public static class TargetApk extends AdAction {
        private final String packageName;
        private final String appName;
        private final String iconUrl;
        private final String longDesc;
        private final long sizeInByte;
        private final long amountDownload;
        private final SerializableJSONArray labels;
        private final SerializableJSONArray screenShots;

        TargetApk(JSONObject action) {
            super(action);
            JSONObject apk = action.optJSONObject("apk");
            packageName = apk.optString("packageName");
            appName = apk.optString("appName");
            iconUrl = apk.optString("iconUrl");
            longDesc = apk.optString("longDesc");
            sizeInByte = apk.optLong("size");
            amountDownload = apk.optLong("downloads");
            labels = SerializableJSONArray.fromJSONObject(apk, "labels");
            screenShots = SerializableJSONArray.fromJSONObject(apk, "screenshots");
        }

        @Override
        public MobileAds.Native.ActionType getActionType() {
            return MobileAds.Native.ActionType.DOWNLOAD;
        }

        @Override
        public boolean isApkType() {
            return true;
        }

        public String getAppName() {
            return appName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLongDesc() {
            return longDesc;
        }

        public long getSizeInByte() {
            return sizeInByte;
        }

        public long getAmountDownload() {
            return amountDownload;
        }

        public SerializableJSONArray getLabels() {
            return labels;
        }

        public SerializableJSONArray getScreenShots() {
            return screenShots;
        }

        /**
         * Downloads the APK through the support library into the app's files, reporting the download's
         * start (event 3, with the package name) and end (event 4), then hands it to the installer.
         */
        @Override
        public void perform(final Context context, final AdEventTracker tracker) {
            final File apk = new File(context.getExternalFilesDir(null), packageName + ".apk");
            DownloadUtil.startDownload(url, apk.getPath(), new DownloadListener() {
                @Override
                public void onStart() {
                    Bundle keys = new Bundle();
                    keys.putString("KEY_BUNDLE_PACKAGE_NAME", packageName);
                    tracker.onAdEvent(3, keys);
                }

                @Override
                public void onFinished(int status) {
                    if (status == 2) {
                        return;
                    }
                    tracker.onAdEvent(4, new Bundle());
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            });
        }
    }
}
