package com.brivonex;

import android.os.Looper;

import com.brivonex.au4399.ThirdSDK;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric with the ad stand-in server up before the app starts. */
public abstract class AppRun {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    /** Each test's app starts as a new process would: with no game screen from the test before. */
    @After
    public void forgetTheGameScreen() {
        ThirdSDK.mActivity = null;
    }

    /** Lets the main thread run for the given time, network answers included. */
    public static void run(Duration duration) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            run(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the app's start to have fetched the ad union's configuration. */
    public static void waitForInit() {
        waitUntil(() -> logged("ricardo", "SDK initialize"));
    }
}
