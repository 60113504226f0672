/*
 * Gives the SDK access to an optional Firebase module that may be absent. isFirebaseValid probes
 * FirebaseUtil by reflection, caches the verdict and keeps the module's FirebaseHolder.
 * getHolder returns that holder only after the probe succeeds, and it registers a callback the
 * first time it finds one. getConfigValue prefers a config string from the holder and otherwise
 * uses one read once from shared preferences. ensureInit calls the module's init when no holder is
 * available, probes again, then has the holder initialise itself.
 */
package com.misaza.global.reflect;

import android.content.Context;

import com.misaza.global.global.Global;
import com.misaza.global.holder.FirebaseHolder;
import com.misaza.global.holder.HolderCallback;
import com.misaza.global.data.ReflectInvoker;
import com.misaza.global.utils.ConfigUtil;

import java.lang.reflect.Method;

public class FirebaseBridge {

    /**
     * This field is assigned only in isFirebaseValid, and only when the module's getHolder returns
     * a FirebaseHolder.
     */
    private static volatile FirebaseHolder firebaseHolder;
    private static volatile HolderCallback holderCallback;
    /**
     * Stays null until the first probe. After that it keeps its value until ensureInit has the
     * module initialised, which clears it so that the module is probed again.
     */
    private static volatile Boolean firebaseValid;
    /**
     * Both the null check and the write are guarded by lock. An empty string is cached when
     * nothing could be read, so the read is never retried.
     */
    private static String cachedConfig;
    private static final Object lock = new Object();

    public static FirebaseHolder getHolder() {
        // The probe has to run first because it is the only code that fills firebaseHolder.
        if (!isFirebaseValid()) {
            return null;
        }

        if (firebaseHolder == null) {
            return null;
        }

        // The callback is created and registered once, under lock, on the first call that finds a
        // holder. Later calls reuse it.
        if (holderCallback == null) {
            synchronized (lock) {
                if (holderCallback == null) {
                    holderCallback = new HolderCallback() {
                    };
                    firebaseHolder.register(holderCallback);
                }
            }
        }
        return firebaseHolder;
    }

    public static boolean initFirebase(Context context) {
        boolean result = false;
        try {
            // Calls the static FirebaseUtil.init(Context). A return value that is not a Boolean,
            // or any exception, counts as false.
            Object ret = ReflectInvoker.invokeStatic("com.misaza.global.firebase.FirebaseUtil",
                    "init", new Object[]{context}, Context.class);
            if (ret instanceof Boolean) {
                result = (Boolean) ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getConfigValue() {
        if (cachedConfig == null) {
            synchronized (lock) {
                if (cachedConfig == null) {
                    String value = readConfig();
                    // If the app context is unavailable on the first call, "" is cached and later
                    // calls return it.
                    cachedConfig = value != null ? value : "";
                }
            }
        }

        // A value from the holder takes precedence over the stored config.
        FirebaseHolder holder = getHolder();
        if (holder != null) {
            String value = holder.getConfig();
            if (value != null) {
                return value;
            }
        }

        return cachedConfig;
    }

    public static synchronized void ensureInit(Context context) {
        FirebaseHolder holder = getHolder();
        if (holder == null && initFirebase(context)) {
            // The module may have been probed before its init and cached as invalid.
            firebaseValid = null;
            holder = getHolder();
        }
        if (holder != null) {
            // The readiness result is ignored here; the call is made only so that holder.init()
            // runs.
            isHolderReady();
        }
    }

    // The Firebase module is optional, so it is probed by reflection.
    public static boolean isFirebaseValid() {
        if (firebaseValid == null) {
            synchronized (lock) {
                // Another thread may have finished the probe while this one waited for the lock.
                if (firebaseValid != null) {
                    return firebaseValid;
                }
                try {
                    Class<?> clazz = Class.forName("com.misaza.global.firebase.FirebaseUtil");
                    if (clazz == null) {
                        firebaseValid = false;
                        return false;
                    }
                    Method isValidMethod = clazz.getMethod("isValid");
                    isValidMethod.setAccessible(true);
                    Object retVal = isValidMethod.invoke(null);
                    // Only a Boolean true counts as valid. A false or null result caches invalid
                    // and skips the holder lookup. Valid is cached only once the holder is kept.
                    if (!(retVal instanceof Boolean && (Boolean) retVal)) {
                        firebaseValid = false;
                        return firebaseValid;
                    }
                    Method getHolderMethod = clazz.getMethod("getHolder");
                    getHolderMethod.setAccessible(true);
                    Object holderObj = getHolderMethod.invoke(null);
                    // If the module reports itself valid but supplies no FirebaseHolder, execution
                    // falls through and invalid is cached.
                    if (holderObj instanceof FirebaseHolder) {
                        firebaseHolder = (FirebaseHolder) holderObj;
                        firebaseValid = true;
                        return firebaseValid;
                    }

                } catch (Throwable ignore) {
                }
                firebaseValid = false;
            }
        }
        return firebaseValid;
    }

    private static String readConfig() {
        Context context = getAppContext();
        if (context != null) {
            return ConfigUtil.readConfigFromSharedPreferences(context, "firebase");
        }
        return null;
    }

    public static boolean isHolderReady() {
        FirebaseHolder holder = getHolder();
        if (holder == null) {
            return false;
        }
        // Runs holder.init() on every call and reports its result as readiness.
        return holder.init();
    }

    private static Context getAppContext() {
        Global global = Global.getInstance();
        if (global != null) {
            return global.getApplicationContext();
        }
        return null;
    }
}
