/*
 * Shows a list dialog and reports the tapped row through OnAlertSelectId, so callers handle a
 * choice with one small callback.
 */
package com.ixvevio.jfsq.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class MMAlert {

    public interface OnAlertSelectId {
        /**
         * whichButton is the zero-based position in items.
         */
        void onClick(int whichButton);
    }

    /**
     * Shows a list dialog. Tapping item i calls l.onClick(i); exit, when not null, is the text of
     * a cancel button.
     */
    public static Dialog showAlert(Context ctx, String title, String[] items, String exit, final OnAlertSelectId l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
            .setTitle(title)
            .setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A null listener is allowed; the dialog still closes on a tap, as AlertDialog
                    // list items do.
                    if (l != null) {
                        l.onClick(which);
                    }
                }
            });
        if (exit != null) {
            // A null click listener makes this button simply dismiss the dialog.
            builder.setNegativeButton(exit, null);
        }
        Dialog dialog = builder.create();
        dialog.show();
        // Returned already showing, so the caller can dismiss it later.
        return dialog;
    }
}
