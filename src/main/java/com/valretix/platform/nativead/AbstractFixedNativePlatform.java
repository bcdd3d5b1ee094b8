/*
 * Base for a native ad platform bound to one supplier block: it holds the third party's ids from
 * that block, our block id, a status code, the loaded ads and the caller's listener, all set and
 * read through plain accessors. The platform is itself the AdEventListener its ads report to, so
 * an ad's shown event (type 4) is sent to the server as "05" before the caller hears of it.
 * Reports go out as GET requests on one background thread, and the subclass supplies the SDK
 * version they carry.
 */
package com.valretix.platform.nativead;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.FixedNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.ConfigContainer;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.platform.core.IPlatform;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A third party's fixed native ads: its app key and block id, our block id, the load status, the
 * loaded ads, and the caller's event listener. Events are reported to the ad server by code:
 * "03" requested, "04" loaded, "05" shown.
 */
public abstract class AbstractFixedNativePlatform implements IPlatform, AdEventListener {
    private static final String TAG = "ValretixAds_FixedNative";
    /**
     * Static, so the reports of every platform share one worker thread and are sent one at a time
     * in the order queued.
     */
    private static final ExecutorService REPORTS = Executors.newSingleThreadExecutor();
    private final ConfigContainer.SupplierBlock supplierBlock;
    private String ourBlockId;
    /** 0 idle, 1 loading, 2 loaded, 3 ready, 4 failed */
    private int statusCode;
    private AdEventListener adEventListener;
    private List<FixedNativeAdData> nativeADData;

    public AbstractFixedNativePlatform(ConfigContainer.SupplierBlock supplierBlock) {
        this.supplierBlock = supplierBlock;
    }

    abstract String getPlatformSDKVersion();

    public abstract boolean isEnable();

    public abstract boolean isSupport(AdSlot adSlot);

    /** Keeps the app's context for the SDK; the platform's own load follows. */
    public void loadAd(Activity activity, AdSlot adSlot) {
        // Only the first application context is kept; later calls never replace it, and a null
        // activity stores nothing.
        if (ClientProperties.sApplicationContext == null && activity != null) {
            ClientProperties.sApplicationContext = activity.getApplicationContext();
        }
    }

    public String getThirdPartyAppKey() {
        return supplierBlock.getThirdPartyAppKey();
    }

    public String getThirdPartyBlockId() {
        return supplierBlock.getThirdPartyBlockId();
    }

    public void setOurBlockId(String ourBlockId) {
        this.ourBlockId = ourBlockId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public List<FixedNativeAdData> getNativeADData() {
        return nativeADData;
    }

    public void setNativeADData(List<FixedNativeAdData> nativeADData) {
        this.nativeADData = nativeADData;
    }

    /** A shown ad is reported, then passed on to the caller's listener. */
    @Override
    public void onEvent(AdEvent adEvent) {
        if (adEvent != null && adEvent.getType() == 4) {
            reportEvent("05");
        }
        // With no listener set, the event stops here after any report.
        if (adEventListener != null) {
            adEventListener.onEvent(adEvent);
        }
    }

    /** Sends the event's code to the ad server (the app's string resource "valretix_server_url"). */
    protected void reportEvent(String code) {
        Context context = ClientProperties.sApplicationContext;
        if (context == null) {
            LogUtil.w(TAG, "No context to report event " + code);
            return;
        }
        // The server URL is looked up by resource name at run time, so the host app must define
        // that string.
        int id = context.getResources().getIdentifier("valretix_server_url", "string", context.getPackageName());
        // For code "05" the URL becomes the server value followed by
        // /report?code=05&blockId=…&thirdPartyBlockId=…&sdkVersion=…, each value query-encoded by
        // Uri.Builder.
        final String url = Uri.parse(context.getString(id)).buildUpon().appendPath("report")
                .appendQueryParameter("code", code)
                .appendQueryParameter("blockId", ourBlockId)
                .appendQueryParameter("thirdPartyBlockId", getThirdPartyBlockId())
                .appendQueryParameter("sdkVersion", getPlatformSDKVersion())
                .build().toString();
        REPORTS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Reading the status code sends the request and waits for the answer; the body
                    // is never read.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure, from a bad URL to a network error, is only logged, and the
                    // event is not retried.
                    LogUtil.w(TAG, "Report failed: " + url + ", " + e);
                }
            }
        });
    }
}
