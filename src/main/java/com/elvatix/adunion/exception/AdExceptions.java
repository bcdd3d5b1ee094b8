/*
 * Builds the failure messages the ad listeners receive.
 */
package com.elvatix.adunion.exception;

/**
 * The messages the listeners get when an ad fails.
 */
public class AdExceptions {

    public static String getAdLoadFailedMessage(String adType, String message) {
        return adType + " ad load failed," + message;
    }

    /**
     * Folds the code and message into the plain form; for example, ("Video", 3, "no fill") gives
     * "Video ad load failed,code=3,message=no fill".
     */
    public static String getAdLoadFailedMessage(String adType, int code, String message) {
        return getAdLoadFailedMessage(adType, "code=" + code + ",message=" + message);
    }

    public static String getPlatformNoAd(String className) {
        return "the platform SDK is missing: " + className;
    }

    public static String getNoPlatformFound(String platformName) {
        return "No ad platform found for platform " + platformName;
    }
}
