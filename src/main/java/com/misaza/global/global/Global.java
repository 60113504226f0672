/*
 * The SDK's shared state: the application context, the game's config, the logged-in user and the
 * current role. The game's start fills the context and config; the SDK's login and role calls
 * fill the rest. Readers such as DataTracker and FirebaseBridge read it afresh on each use.
 */
package com.misaza.global.global;

import android.content.Context;

import com.misaza.global.Config;
import com.misaza.global.domain.LoginResult;
import com.misaza.global.domain.RoleInfo;

public class Global {
    private static final Global instance = new Global();

    private volatile Context applicationContext;
    private volatile Config config;
    private volatile LoginResult loginResult;
    private volatile RoleInfo roleInfoResult;

    public static Global getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public RoleInfo getRoleInfoResult() {
        return roleInfoResult;
    }

    public void setRoleInfoResult(RoleInfo roleInfoResult) {
        this.roleInfoResult = roleInfoResult;
    }
}
