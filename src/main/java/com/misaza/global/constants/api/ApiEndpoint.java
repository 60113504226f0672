/*
 * The game server's endpoints that the SDK calls, each a path under Config's server address.
 */
package com.misaza.global.constants.api;

public enum ApiEndpoint {
    /** The Google Play goods for a list of propIds. */
    PAY_GP_LIST("/pay/gp/list"),
    /** Hands a Google Play purchase to the server to check and deliver. */
    NOTIFY_ORDER("/pay/gp/notify");

    private final String path;

    ApiEndpoint(String path) {
        this.path = path;
    }

    public String path() {
        return path;
    }
}
