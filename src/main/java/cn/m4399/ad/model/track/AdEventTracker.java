/*
 * Fires tracking URLs for ad lifecycle events. The constructor reads seven URL arrays from a
 * tracking JSON object. onAdEvent picks one array by event type, and multicast sends an
 * asynchronous request for each URL through the support network layer, whose callback only logs
 * the outcome.
 */
package cn.m4399.ad.model.track;

import android.os.Bundle;
import android.text.TextUtils;

import cn.m4399.support.SupportSdk;
import cn.m4399.support.Logger;
import cn.m4399.support.net.Generic;
import cn.m4399.support.net.HttpRequest;
import cn.m4399.support.serialize.SerializableJSONArray;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventTracker implements AdEventListener2, Serializable {
    /**
     * Any of these arrays may be null; multicast and the download-start case both check for that
     * before use.
     */
    private final SerializableJSONArray mShowTrackers;
    private final SerializableJSONArray mClickTrackers;
    private final SerializableJSONArray mVideoStartTrackers;
    private final SerializableJSONArray mVideoEndTrackers;
    private final SerializableJSONArray mDownloadStartTrackers;
    private final SerializableJSONArray mDownloadEndTrackers;
    private final SerializableJSONArray mInstallationTrackers;

    public AdEventTracker(JSONObject tracking) {
        mShowTrackers =
                SerializableJSONArray.fromJSONObject(tracking, "show");
        mClickTrackers =
                SerializableJSONArray.fromJSONObject(tracking, "click");
        mVideoStartTrackers =
                SerializableJSONArray.fromJSONObject(tracking,
                        "videoStart");
        mVideoEndTrackers =
                SerializableJSONArray.fromJSONObject(tracking,
                        "videoEnd");
        mDownloadStartTrackers =
                SerializableJSONArray.fromJSONObject(tracking,
                        "downloadStart");
        mDownloadEndTrackers =
                SerializableJSONArray.fromJSONObject(tracking,
                        "downloadEnd");
        mInstallationTrackers =
                SerializableJSONArray.fromJSONObject(tracking,
                        "install");
    }

    private static void broadcast(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Each run of whitespace becomes one %20, e.g. "a b\t c" becomes "a%20b%20c"; the
            // callback still receives the raw URL for logging.
            String blankFixed = url.replaceAll("\\s+", "%20");

            HttpRequest<Generic> request =
                    new HttpRequest<>(
                            blankFixed,
                            Generic.class,
                            new TrackCallback(url));
            // Enqueued, so no result or failure comes back to the caller.
            request.enqueue();
        }
    }

    static void multicast(JSONArray urls) {
        if (null == urls) {
            return;
        }
        for (int i = 0; i < urls.length(); i++) {
            // Entries are read as strings; empty ones are dropped inside broadcast.
            broadcast(urls.optString(i));
        }
    }

    @Override
    public void onAdEvent(int evType, Bundle evKeys) {
        Logger.logDebug("=======+++++++++ ****** =================: %s", evType);
        // Each type maps to one tracker array: 1 show, 2 click, 3 download start, 4 download end,
        // 8 install, 20 video start, 21 video end; any other value is only logged.
        switch (evType) {
            case 8:
                multicast(mInstallationTrackers);
                break;
            case 1:
                multicast(mShowTrackers);
                break;
            case 21:
                multicast(mVideoEndTrackers);
                break;
            case 20:
                multicast(mVideoStartTrackers);
                break;
            case 2:
                multicast(mClickTrackers);
                break;
            case 4:
                multicast(mDownloadEndTrackers);
                break;
            case 3:
                multicast(mDownloadStartTrackers);

                // Remember the install trackers under the downloaded package name
                if (mInstallationTrackers != null) {
                    // evKeys must be non-null here; the install URLs are stored, not sent, in the
                    // app context under the given prefix and this package name.
                    String pkgName = evKeys.getString("KEY_BUNDLE_PACKAGE_NAME");
                    mInstallationTrackers.save(SupportSdk.getAppContext(), "m4399_admob_", pkgName);
                }
                break;

            default:
                Logger.wtf("Unsupported ad event type: %s, %s", evType, evKeys);
                break;
        }
    }
}
