/*
 * Thin helpers over the package manager that take the context from SupportSdk: they read
 * application and package info, labels and version names for the host app or any package name.
 * Missing packages are logged through Logger.logError and reported as null, or as an empty string
 * for the version getters. getVersion and isPackageInstalled-style checks build on getPackageInfo
 * and getAppInfo, so a missing package writes one error log per lookup.
 */
package cn.m4399.support;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

public class PackageUtils {

    public static ApplicationInfo getApplicationInfo() {
        return SupportSdk.getAppContext().getApplicationInfo();
    }

    /**
     * The inflater is bound to the application context, not to any activity.
     */
    public static LayoutInflater getInflator() {
        return LayoutInflater.from(SupportSdk.getAppContext());
    }

    /**
     * Returns null on any failure, including a missing package. The label is read through the
     * package manager, from the package's own resources or its plain-text label.
     */
    public static String getName(String pkg) {
        try {
            PackageManager pm = SupportSdk.getAppContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
            return pm.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
            Logger.logError("Package with given name not found: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Returns an empty string when the host app's package info cannot be read; otherwise it
     * returns the versionName field as it is.
     */
    public static String getVersion() {
        String version = "";
        try {
            PackageInfo pi = getOwnPackageInfo();
            if (pi != null) {
                version = pi.versionName;
            }
        } catch (Exception e) {
            Logger.logError("Get app version failed: %s", e.getMessage());
        }
        return version;
    }

    /**
     * Only NameNotFoundException is caught; any other exception from the package manager
     * propagates to the caller.
     */
    public static ApplicationInfo getAppInfo(String pkg) {
        try {
            PackageManager pm = SupportSdk.getAppContext().getPackageManager();
            return pm.getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("Package with given name not found: %s", e.getMessage());
        }

        return null;
    }

    /**
     * Flags 0 leave optional package sections such as permissions and components unfilled.
     */
    public static PackageInfo getPackageInfo(String pkg) {
        try {
            PackageManager pm = SupportSdk.getAppContext().getPackageManager();
            return pm.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("Package with given name not found: %s", e.getMessage());
        }

        return null;
    }

    /**
     * Same fallback as getVersion, but for any package name; a missing package gives "" after
     * getPackageInfo has logged the error.
     */
    public static String getVersionName(String pkg) {
        String version = "";
        try {
            PackageInfo pi = getPackageInfo(pkg);
            if (pi != null) {
                version = pi.versionName;
            }
        } catch (Exception e) {
            Logger.logError("Get app version failed: %s", e.getMessage());
        }
        return version;
    }

    private static PackageInfo getOwnPackageInfo() {
        return getPackageInfo(SupportSdk.getAppContext().getPackageName());
    }

}
