/*
 * Calls a public method by name on a class's singleton, found through reflection, and returns null
 * on any failure.
 */
package com.brivonex.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class LLWReflection {
    private static final String TAG = "LLWReflection";

    public static Object invoke(String className, String methodName) {
        // With no parameters, the target must be a public method that takes no arguments.
        return invoke(className, methodName, new Class[0], new Object[0]);
    }

    /**
     * Calls {@code methodName} on the {@code getInstance()} of {@code className};
     * what fails is logged, not thrown.
     */
    public static Object invoke(String className, String methodName, Class[] types, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            // getInstance must be public and static, because it is invoked with a null receiver.
            Object instance = clazz.getMethod("getInstance").invoke(null);
            Method method = clazz.getMethod(methodName, types);
            return method.invoke(instance, args);
        } catch (Exception e) {
            Log.e(TAG, "invoke " + className + "." + methodName + " failed", e);
            // A void method also returns null, so null on its own does not mean failure.
            return null;
        }
    }
}
