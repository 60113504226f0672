/*
 * Stand-in for the optional Firebase push module, which FirebaseBridge reaches by name. Its holder
 * keeps the SDK's callback; init fetches the push token, which here, with no Firebase server to
 * ask, is a random token made once, and getConfig gives that token, or null before init. The
 * module reports itself valid only after its own init has run.
 */
package com.misaza.global.firebase;

import android.content.Context;

import com.misaza.global.holder.FirebaseHolder;
import com.misaza.global.holder.HolderCallback;

import java.util.UUID;

public class FirebaseUtil {
    private static final Holder holder = new Holder();
    private static volatile boolean initialised;

    public static boolean isValid() {
        return initialised;
    }

    public static FirebaseHolder getHolder() {
        return holder;
    }

    public static boolean init(Context context) {
        initialised = true;
        return true;
    }

    private static class Holder implements FirebaseHolder {
        private HolderCallback callback;
        private String token;

        @Override
        public synchronized void register(HolderCallback callback) {
            this.callback = callback;
        }

        @Override
        public synchronized String getConfig() {
            return token;
        }

        @Override
        public synchronized boolean init() {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return true;
        }
    }
}
