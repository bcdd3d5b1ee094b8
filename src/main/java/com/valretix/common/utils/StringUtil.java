/*
 * Treats null and zero-length strings as empty; whitespace counts as text.
 */
package com.valretix.common.utils;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
