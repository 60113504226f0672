/*
 * Talks to the game's server. request POSTs the params as one JSON object (lists become arrays) to
 * Config's server address plus the path, on a background thread, and answers on the main thread:
 * onSuccess with the callback's result object filled from an HTTP 200 answer, else onFailure with
 * the HTTP status, or -1 when the server could not be reached or its answer could not be read.
 */
package com.misaza.global.utils;

import android.content.Context;

import com.misaza.global.callback.JsonResult;
import com.misaza.global.callback.ObjectCallback;
import com.misaza.global.global.Global;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class HttpUtil {
    private static final String TAG = "hgsdk.HttpUtil";
    private static final int TIMEOUT_MS = 15000;

    public static <T extends JsonResult> void request(final Context context, final String path, final HashMap<String, Object> params, final ObjectCallback<T> callback) {
        new Thread(() -> {
            try {
                URL url = new URL(Global.getInstance().getConfig().getServerUrl() + path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    String body = read(connection.getErrorStream());
                    final String err = body.isEmpty() ? connection.getResponseMessage() : body;
                    CommonUtils.runOnMainThread(context, () -> callback.onFailure(status, err));
                    return;
                }
                final T result = callback.create();
                result.fromJson(new JSONObject(read(connection.getInputStream())));
                CommonUtils.runOnMainThread(context, () -> callback.onSuccess(result, false));
            } catch (Exception e) {
                Logger.w(TAG, path + " failed: " + e);
                final String err = String.valueOf(e.getMessage());
                CommonUtils.runOnMainThread(context, () -> callback.onFailure(-1, err));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
