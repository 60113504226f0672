/*
 * Answers one HttpUtil request on the main thread. create gives the object that the answer fills;
 * onSuccess gets it filled, onFailure gets the HTTP status (or -1) and a message.
 */
package com.misaza.global.callback;

public interface ObjectCallback<T extends JsonResult> {
    T create();

    void onSuccess(T data, boolean cache);

    void onFailure(int error, String err);
}
