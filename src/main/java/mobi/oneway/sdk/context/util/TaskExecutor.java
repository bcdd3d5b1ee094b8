/*
 * Runs SDK work off or on the main thread. Background tasks share one cached pool, created lazily
 * under the class lock. UI tasks are posted to the main looper, so they run later even when posted
 * from the main thread.
 */
package mobi.oneway.sdk.context.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static ExecutorService background;

    public static synchronized void runInBackground(Runnable task) {
        if (background == null) {
            background = Executors.newCachedThreadPool();
        }
        background.execute(task);
    }

    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Stops the background tasks; a later task starts a new pool. */
    public static synchronized void shutdown() {
        if (background != null) {
            background.shutdownNow();
            background = null;
        }
    }
}
