/*
 * Stand-in for the analytics client library, which can't be had here; DataTracker reaches it by
 * name. It builds each event as the client would send it: the event name, the time, and the
 * properties of every registered callback, asked afresh at each event, merged with the event's
 * own (the event's win). The analytics server can't be reached, so each event is written as one
 * JSON line to the log under the tag "DataAPI".
 */
package com.misaza.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataAPI {
    public static final String TAG = "DataAPI";
    private static DataAPI instance;

    private final String serverUrl;
    private final String channel;
    private final Map<String, DataGameProperties> gameProperties = new ConcurrentHashMap<>();
    private final Map<String, DataDynamicSuperProperties> superProperties = new ConcurrentHashMap<>();

    private DataAPI(String serverUrl, String channel) {
        this.serverUrl = serverUrl;
        this.channel = channel;
    }

    public static synchronized void initialDataApi(Context context, String serverUrl, String channel) {
        if (instance == null) {
            instance = new DataAPI(serverUrl, channel);
        }
    }

    /**
     * Null until initialDataApi has run.
     */
    public static synchronized DataAPI sharedInstance(Context context) {
        return instance;
    }

    public void registerGameProperties(String name, DataGameProperties properties) {
        gameProperties.put(name, properties);
    }

    public void registerDynamicSuperProperties(String name, DataDynamicSuperProperties properties) {
        superProperties.put(name, properties);
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        try {
            JSONObject merged = new JSONObject();
            for (DataDynamicSuperProperties callback : superProperties.values()) {
                merge(merged, callback.getDynamicSuperProperties());
            }
            for (DataGameProperties callback : gameProperties.values()) {
                merge(merged, callback.getGameProperties());
            }
            merge(merged, properties);
            JSONObject event = new JSONObject()
                    .put("event", eventName)
                    .put("time", System.currentTimeMillis())
                    .put("channel", channel)
                    .put("server", serverUrl)
                    .put("properties", merged);
            Log.i(TAG, event.toString());
        } catch (JSONException e) {
            Log.w(TAG, "event " + eventName + " dropped: " + e);
        }
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }
}
