package com.elvatix.library.util;

public class ClassUtils {
    /** True when the platform SDK's class is not in the app. */
    public static boolean isClassNotExists(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }
}
