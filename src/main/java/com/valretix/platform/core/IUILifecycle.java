package com.valretix.platform.core;

/**
 * The activity lifecycle calls a platform follows.
 */
public interface IUILifecycle {
    void onDestroy();

    void onResume();

    void onPause();
}
