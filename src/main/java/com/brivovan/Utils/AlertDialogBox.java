package com.brivovan.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class AlertDialogBox {

    /**
     * Shows the message in a dialog with an OK button that closes it.
     */
    public static void AlertMessage(Context context, String message) {
        // Context must be an activity: an AlertDialog needs its window.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK only closes the dialog; no other action follows.
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
