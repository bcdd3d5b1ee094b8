package mobi.oneway.sdk.base;

import mobi.oneway.sdk.OnewayAdCloseType;
import mobi.oneway.sdk.OnewaySdkError;

/**
 * The host app's listener for the SDK's errors and closed ads.
 */
public interface AdMonitor {
    void onSdkError(OnewaySdkError error, String message);

    void onAdClose(String tag, OnewayAdCloseType type);
}
