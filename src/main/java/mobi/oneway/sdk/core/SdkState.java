package mobi.oneway.sdk.core;

public class SdkState {
    /** Whether a second configure may start the SDK over. */
    public static volatile boolean reinitAllowed = false;
    private static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static void reset() {
        initialized = false;
    }
}
