/*
 * Tells the player the result of a ticket (purchase) query for its "order_status" argument: 0, the
 * server's success code, as success, any other status as failure. Its one button closes it.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.misaza.global.ui.dialog.manger.DialogManager;

public class QueryTicketDialog extends AlertDialog {
    public QueryTicketDialog(Activity activity, DialogManager.Args args) {
        super(activity);
        Object status = args.get("order_status");
        setTitle("Purchase");
        setMessage(Integer.valueOf(0).equals(status) ? "Your purchase was delivered."
                : "Your purchase could not be confirmed (status " + status + ").");
        setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> dismiss());
    }
}
