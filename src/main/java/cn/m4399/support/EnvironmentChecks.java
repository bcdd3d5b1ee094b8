/*
 * Answers yes/no questions about the runtime environment: whether a network is up, whether
 * packages are installed at a given version code, whether activities are still alive, whether
 * intents resolve, and whether permissions are granted. Package lookups go through PackageUtils,
 * so a missing package also writes an error log. Permission checks pick one of three strategies
 * from the platform level and the app's target SDK. Every context-based check uses the context
 * from SupportSdk, so initialize must run first.
 */
package cn.m4399.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.content.PermissionChecker;

public class EnvironmentChecks {

    /**
     * Requires only an active network that reports itself available; it does not check whether
     * that network is connected.
     */
    public static boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager)
                SupportSdk.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            result = true;
        }
        return result;
    }

    /**
     * Both the application and package lookups must succeed; with min 100 and an installed version
     * code of 99 the result is false, and a missing package gives false.
     */
    public static boolean isPackageVersionAtLeast(String pkgName, int min) {
        ApplicationInfo appInfo = PackageUtils.getAppInfo(pkgName);
        PackageInfo packageInfo = PackageUtils.getPackageInfo(pkgName);
        return (appInfo != null) && (packageInfo != null) && (packageInfo.versionCode >= min);
    }

    /**
     * A null activity counts as not alive, as does one that is finishing.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static boolean isPackageInstalled(String pkgName) {
        ApplicationInfo app = PackageUtils.getAppInfo(pkgName);
        return app != null;
    }

    /**
     * Below Marshmallow only the manifest request is checked; on Marshmallow and later, an app
     * targeting below M goes through PermissionChecker, which also takes app-op state into
     * account.
     */
    private static boolean hasPermission(Context context, String permission) {
        if (isMarshmallowOrLater()) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // Targeting M+ (version 23+) mode
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            return hasRequestedPermission(context, permission);
        }
    }

    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Every listed permission must pass, the loop stops at the first denied one, and an empty
     * argument list returns true.
     */
    public static boolean hasPermissions(String... permissions) {
        for (String permission: permissions) {
            if (!hasPermission(SupportSdk.getAppContext(), permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only whether the app's manifest requests the permission, not whether it is granted;
     * false when the package cannot be found or declares no permissions.
     */
    private static boolean hasRequestedPermission(Context context, String permission) {
        try {
            PackageInfo pkgInfo = context.getPackageManager()
                                         .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pkgInfo.requestedPermissions;
            if (permissions != null) {
                for (String p : permissions) {
                    if (permission.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when some activity on the device can handle the intent, as resolved by the
     * application's package manager.
     */
    public static boolean isIntentResolvable(Intent intent) {
        return intent.resolveActivity(SupportSdk.getAppContext().getPackageManager()) != null;
    }

    /**
     * Any context that is not an Activity, such as the application context, counts as not alive.
     */
    public static boolean isContextActivityAlive(Context activity) {
        return activity instanceof Activity && !((Activity) activity).isFinishing();
    }
}
