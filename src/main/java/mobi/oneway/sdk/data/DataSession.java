package mobi.oneway.sdk.data;

import java.util.UUID;

/**
 * The id the campaign server knows this run of the SDK by.
 */
public class DataSession {
    private static String id;

    public static synchronized String getId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    public static synchronized void reset() {
        id = null;
    }
}
