package mobi.oneway.sdk.core;

import android.Manifest;
import android.content.pm.PackageManager;

public class RuntimeChecker {
    /** The SDK runs with an application context and the INTERNET permission. */
    public static boolean check() {
        return SdkConfig.getApplicationContext() != null
                && SdkConfig.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }
}
