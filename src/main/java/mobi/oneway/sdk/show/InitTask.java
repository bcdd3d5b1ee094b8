/*
 * Fetches the campaign server's placements on its own thread once started. It sends a GET with the
 * app id and session id and expects a UTF-8 JSON body whose "placements" array holds each entry's
 * id and type. Each entry is stored in AdDataStore and marked ready in PlacementRegistry, and then
 * SdkState is set initialized. cancel only sets a flag, checked after parsing and on failure, so a
 * task canceled before its body is parsed stores nothing and reports no error.
 */
package mobi.oneway.sdk.show;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.context.codes.AdType;
import mobi.oneway.sdk.context.util.Logger;
import mobi.oneway.sdk.core.PlacementRegistry;
import mobi.oneway.sdk.core.SdkConfig;
import mobi.oneway.sdk.core.SdkState;
import mobi.oneway.sdk.data.AdDataStore;
import mobi.oneway.sdk.data.DataSession;

/**
 * Loads the app's placements from the campaign server, marks them ready and the SDK initialized;
 * an error goes to the monitor through the registry.
 */
public class InitTask extends Thread {
    /**
     * Volatile, so a cancel made on another thread is seen by this one.
     */
    private volatile boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        try {
            String url = Uri.parse(SdkConfig.getServerUrl()).buildUpon().appendPath("campaigns")
                    .appendQueryParameter("appId", SdkConfig.getAppId())
                    .appendQueryParameter("session", DataSession.getId()).build().toString();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait at most 10000 ms, so a server that stays silent ends in
            // the error path instead of hanging.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status but 200 becomes an exception and is reported to the monitor like any
            // other failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("campaign server answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONArray placements = new JSONObject(body.toString("UTF-8")).getJSONArray("placements");
            if (canceled) {
                return;
            }
            for (int i = 0; i < placements.length(); i++) {
                JSONObject placement = placements.getJSONObject(i);
                String id = placement.getString("id");
                AdDataStore.put(id, placement);
                // AdType.valueOf throws for an unknown type name; the entries before it stay
                // stored and ready, but SdkState stays uninitialized.
                PlacementRegistry.setReady(id, AdType.valueOf(placement.getString("type")));
            }
            SdkState.setInitialized(true);
            Logger.info("Oneway Sdk initialized with " + placements.length() + " placements");
        } catch (Exception e) {
            if (!canceled) {
                Logger.exception("Oneway Sdk init failed: ", e);
                PlacementRegistry.notifyError(OnewaySdkError.INTERNAL_ERROR, "Init failed: " + e);
            }
        }
    }
}
