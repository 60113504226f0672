/*
 * What the optional Firebase module hands FirebaseBridge: register keeps the SDK's callback, init
 * readies the module and answers whether it is ready, and getConfig gives its config value (the
 * push token), or null before init.
 */
package com.misaza.global.holder;

public interface FirebaseHolder {
    void register(HolderCallback callback);

    String getConfig();

    boolean init();
}
