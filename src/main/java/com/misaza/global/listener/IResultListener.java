/*
 * Hears a one-word result, such as "success" or "fail".
 */
package com.misaza.global.listener;

public interface IResultListener {
    void onRet(String result);
}
