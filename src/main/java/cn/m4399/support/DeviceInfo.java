/*
 * Reads device identifiers, phone-state values, the last known location and the current network
 * kind through system services obtained from the context that SupportSdk holds. getPhoneNumber,
 * getImei and getImsi are gated on READ_PHONE_STATE through EnvironmentChecks and return an empty
 * string when the permission is denied, the service is missing, the call throws or the value is
 * null. getUniqueId chains several of these sources, and isWifiConnected is derived from the label
 * getNetworkType returns. SupportSdk.initialize must have run before any call, because every
 * lookup starts from its context.
 */
package cn.m4399.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

public class DeviceInfo {

    /**
     * Reads the Secure ANDROID_ID setting through the application context's content resolver; no
     * permission check is made.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Falls back to an empty string when the permission is missing, the telephony service is null,
     * the call throws, or the line number itself is null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber() {
        String result = "";
        final TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (EnvironmentChecks.hasPermissions(Manifest.permission.READ_PHONE_STATE) && tm != null) {
                result = tm.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != null ? result : "";
    }

    /**
     * True when the Wi-Fi network is connected or still connecting, since getNetworkType returns
     * "WIFI" in both states.
     */
    public static boolean isWifiConnected() {
        return "WIFI".equals(getNetworkType());
    }

    /**
     * Before SupportSdk.initialize this is null, so every getSystemService call in this class
     * would throw NullPointerException.
     */
    private static Context getAppContext() {
        return SupportSdk.getAppContext();
    }

    /**
     * Unlike getImsi and getPhoneNumber, a failure here is logged through Logger.logDebug, so it
     * only shows when the debug flag is on.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        if (EnvironmentChecks.hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.getDeviceId() != null) {
                    return tm.getDeviceId();
                }
            } catch (Exception e) {
                Logger.logDebug("Get Imei failed: %s", e.getMessage());
            }
        }
        return "";
    }

    /**
     * Same permission gate and empty-string fallback as getPhoneNumber, reading the subscriber id
     * instead.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        String result = "";
        final TelephonyManager tm = (TelephonyManager) getAppContext()
                                            .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (EnvironmentChecks.hasPermissions(Manifest.permission.READ_PHONE_STATE) && tm != null) {
                result = tm.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != null ? result : "";
    }

    /**
     * Returns {latitude, longitude, accuracy}, taken from the last known fix of an enabled
     * provider, with no new location request made.
     */
    @SuppressLint("MissingPermission")
    public static double[] getLocation() {
        // Each slot keeps -1 on every early return, so callers test for -1 to detect that no fix
        // was read.
        double[] location = new double[]{-1, -1, -1};

        LocationManager locationManager = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return location;
        }

        List<String> providerList = locationManager.getProviders(true);
        if (providerList == null) {
            return location;
        }

        String locationProvider = null;
        // The network provider is preferred over GPS when both are enabled; with neither enabled
        // the provider stays null and the sentinel array is returned.
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        // Both permissions must be granted, because hasPermissions fails on the first denied one;
        // with only coarse location granted the result stays {-1, -1, -1}.
        boolean hasLocationPermission = EnvironmentChecks.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                                                                         Manifest.permission.ACCESS_COARSE_LOCATION);

        if (locationProvider != null && hasLocationPermission) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
            if (lastKnownLocation == null) {
                return location;
            }

            location[0] = lastKnownLocation.getLatitude();
            location[1] = lastKnownLocation.getLongitude();
            location[2] = lastKnownLocation.getAccuracy();
        }

        return location;
    }

    /**
     * Returns an empty string when no Wi-Fi manager or connection info exists; otherwise it
     * returns whatever the connection info reports.
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress() {
        String mac = "";
        WifiManager wifiMgr = (WifiManager) getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiMgr != null && wifiMgr.getConnectionInfo() != null) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
        }

        return mac;
    }

    /**
     * Yields exactly one of "NO NETWORK", "WIFI", "2G", "3G", "4G" or "MOBILE"; Wi-Fi is tested
     * before mobile, so it wins when both are up.
     */
    public static String getNetworkType() {
        ConnectivityManager mConnectivity = (ConnectivityManager)
                getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity == null) {
            return "NO NETWORK";
        }
        NetworkInfo netInfo = mConnectivity.getActiveNetworkInfo();
        // An active network that exists but is not available counts as no network before any type
        // check.
        if (netInfo == null || !netInfo.isAvailable()) {
            return "NO NETWORK";
        }

        NetworkInfo netWorkWifi = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netWorkWifi != null) {
            NetworkInfo.State state = netWorkWifi.getState();
            if (state != null &&
                    (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "WIFI";
            }
        }

        NetworkInfo info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.getState() != null &&
                (info.getState() == NetworkInfo.State.CONNECTED ||
                        info.getState() == NetworkInfo.State.CONNECTING)) {
            // Listed telephony subtypes map directly to a generation; any subtype not listed falls
            // to the name test in the default branch.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    // Unlisted subtypes are classed by name, so a subtype named "WCDMA" yields
                    // "3G" and any other unmatched name yields "MOBILE".
                    String subTypeName = info.getSubtypeName();
                    if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
                            subTypeName.equalsIgnoreCase("WCDMA") ||
                            subTypeName.equalsIgnoreCase("CDMA2000")) {
                        return "3G";
                    } else {
                        return "MOBILE";
                    }
            }
        }

        // Reached when an active network exists but neither Wi-Fi nor mobile is connected or
        // connecting, for example a network of another type.
        return "NO NETWORK";
    }

    /**
     * Tries the telephony device id first, then the Wi-Fi MAC address, and finally the Android ID,
     * each rejected value falling through to the next.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUniqueId() {
        String uid = "";
        final TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (EnvironmentChecks.hasPermissions(Manifest.permission.READ_PHONE_STATE) && tm != null) {
                uid = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(uid)) {
            // An all-digit id is rejected when its numeric value is zero, so "000000000000000"
            // falls through; a digit string too long for a long makes Long.valueOf throw
            // NumberFormatException.
            if (uid.matches("[0-9]+")) {
                if (Long.valueOf(uid) != 0) {
                    return uid;
                }
            } else {
                // A non-numeric id is kept unless it contains the text "unknown".
                if (!uid.contains("unknown")) {
                    return uid;
                }
            }
        }

        String wifiAddress = getWifiMacAddress();
        // The "" + prefix turns a null ANDROID_ID into the string "null" rather than a null
        // reference.
        String androidId = "" + Settings.Secure.getString(getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // A blank address, or one equal to this fixed literal, returns the Android ID without
        // further checks.
        if (TextUtils.isEmpty(wifiAddress) || "02:00:00:00:00:00".equals(wifiAddress)) {
            return androidId;
        }

        String strippedAddress = wifiAddress.replace(":", "");
        // Colons are removed only for the zero test: "00:00:00:00:00:00" becomes "000000000000",
        // which parses to 0 and returns the Android ID; otherwise the address is returned with its
        // colons.
        return strippedAddress.matches("[0-9]+") && Long.valueOf(strippedAddress) == 0 ? androidId : wifiAddress;
    }

    /**
     * Unlike getMacAddress, returns null rather than an empty string when no manager or connection
     * info is available.
     */
    @SuppressLint("HardwareIds")
    private static String getWifiMacAddress() {
        String wifiMac = null;
        WifiManager manager = (WifiManager) getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            if (info != null) {
                wifiMac = info.getMacAddress();
            }
        }

        return wifiMac;
    }
}
