package mobi.oneway.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.oneway.sdk.OnewaySdkError;
import mobi.oneway.sdk.base.AdMonitor;
import mobi.oneway.sdk.context.codes.AdType;
import mobi.oneway.sdk.context.util.TaskExecutor;

/**
 * The app's placements, by id, with their ad types, and the monitor that hears errors and closes.
 */
public class PlacementRegistry {
    private static final Map<String, AdType> placements = new ConcurrentHashMap<>();
    private static volatile AdMonitor monitor;

    /** The host app's monitor: it hears every error and closed ad. */
    public static void register(AdMonitor adMonitor) {
        monitor = adMonitor;
    }

    public static AdMonitor getMonitor(String placementId) {
        return monitor;
    }

    /** Tells the monitor of the error, on the UI thread. */
    public static void notifyError(final OnewaySdkError error, final String message) {
        final AdMonitor current = monitor;
        if (current != null) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    current.onSdkError(error, message);
                }
            });
        }
    }

    /** Marks the placement ready to show. */
    public static void setReady(String placementId, AdType type) {
        placements.put(placementId, type);
    }

    public static boolean isReady(String placementId) {
        return placements.containsKey(placementId);
    }

    /** The first ready placement of the type, or null. */
    public static String getPlacementId(AdType type) {
        for (Map.Entry<String, AdType> placement : placements.entrySet()) {
            if (placement.getValue() == type) {
                return placement.getKey();
            }
        }
        return null;
    }

    public static void clear() {
        placements.clear();
    }
}
