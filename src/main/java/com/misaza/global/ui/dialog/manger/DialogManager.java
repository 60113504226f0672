/*
 * Shows the SDK's dialogs. showDialog makes the dialog from its class with the activity and the
 * arguments, then shows it. The "key_overlay" argument true lays it over the dialog shown before;
 * otherwise that one is closed first.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Dialog;

import com.misaza.global.utils.Logger;

import java.util.HashMap;

public class DialogManager {
    private static final String TAG = "hgsdk.DialogManager";
    private static Dialog shownDialog;

    public static Args newArgs() {
        return new Args();
    }

    public static void showDialog(Activity activity, Class<? extends Dialog> dialogClass, Args args) {
        try {
            if (shownDialog != null && !Boolean.TRUE.equals(args.get("key_overlay"))) {
                shownDialog.dismiss();
            }
            Dialog dialog = dialogClass.getConstructor(Activity.class, Args.class).newInstance(activity, args);
            dialog.show();
            shownDialog = dialog;
        } catch (Exception e) {
            Logger.w(TAG, "showDialog " + dialogClass.getSimpleName() + " failed: " + e);
        }
    }

    /**
     * A dialog's arguments; put chains.
     */
    public static class Args extends HashMap<String, Object> {
        @Override
        public Args put(String key, Object value) {
            super.put(key, value);
            return this;
        }
    }
}
