/*
 * The result of a login: the SDK's user id (suid).
 */
package com.misaza.global.domain;

public class LoginResult {
    private final String suid;

    public LoginResult(String suid) {
        this.suid = suid;
    }

    public String getSuid() {
        return suid;
    }
}
