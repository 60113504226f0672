/*
 * Calls methods of optional modules known only by name. Every failure (a null target, a missing
 * class or method, or an exception thrown by the call) is logged and gives null, so callers never
 * have to catch.
 */
package com.misaza.global.data;

import com.misaza.global.utils.Logger;

public class ReflectInvoker {
    private static final String TAG = "hgsdk.ReflectInvoker";

    public static Object invokeStatic(String className, String methodName, Object[] args, Class<?>... types) {
        try {
            return Class.forName(className).getMethod(methodName, types).invoke(null, args);
        } catch (Throwable e) {
            Logger.w(TAG, className + "." + methodName + " failed: " + e);
            return null;
        }
    }

    /**
     * The parameter types are the arguments' own classes, so the method that takes exactly those
     * is chosen.
     */
    public static Object invoke(Object target, String methodName, Object[] args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i].getClass();
            }
            return invoke(target, methodName, args, types);
        } catch (Throwable e) {
            Logger.w(TAG, methodName + " failed: " + e);
            return null;
        }
    }

    public static Object invoke(Object target, String methodName, Object[] args, Class<?>[] types) {
        try {
            return target.getClass().getMethod(methodName, types).invoke(target, args);
        } catch (Throwable e) {
            Logger.w(TAG, methodName + " failed: " + e);
            return null;
        }
    }
}
