/*
 * The SDK's callback that FirebaseBridge registers with the Firebase module's holder.
 */
package com.misaza.global.holder;

public interface HolderCallback {
}
