/*
 * Writes info and error log lines about ad loads. Positions appear through AdPosition.toString,
 * for example "5_p1_1(123)", and failures add the count, the current position and the message.
 */
package com.elvatix.library.util;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * Logs how a position's platforms fared.
 */
public class AdLoadLogger {
    public static void successLog(String tag, AdPosition adPosition) {
        LogUtils.i(tag, "ad loaded from " + adPosition);
    }

    public static void failedLog(String tag, int failedCount, AdPosition currentPosition, AdPosition adPosition, String message) {
        LogUtils.e(tag, "ad failed from " + adPosition + " (failure " + failedCount + ", current " + currentPosition + "): " + message);
    }
}
