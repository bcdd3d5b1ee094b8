/*
 * Lets a caller hear when one particular activity resumes or pauses. register wraps the callback
 * in application-wide lifecycle callbacks that filter by that activity's identity, and stores the
 * wrapper in a static map keyed by the callback. unregister takes the wrapper back out of the map
 * and removes it from the activity's application.
 */
package cn.m4399.ad.control.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a callback when one activity is resumed or paused.
 */
public class LifecycleMonitor {
    /**
     * Keyed by callback so callers need not keep the wrapper; shared across all registrations.
     */
    private static final Map<Callback, Application.ActivityLifecycleCallbacks> registered = new HashMap<>();

    public interface Callback {
        void onResumed();

        void onPaused();
    }

    public static void register(final Activity activity, final Callback callback) {
        Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                // The application reports every activity, so events for any other activity are
                // dropped.
                if (a == activity) {
                    callback.onResumed();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    callback.onPaused();
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        registered.put(callback, lifecycle);
    }

    public static void unregister(Activity activity, Callback callback) {
        Application.ActivityLifecycleCallbacks lifecycle = registered.remove(callback);
        // An unknown or already removed callback finds null, and nothing is unregistered.
        if (lifecycle != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        }
    }
}
