/*
 * Shows a non-cancelable AlertDialog with the given message and one OK button wired to
 * DialogCancelListener, which only closes it, so no IAPLib state changes.
 */
package com.solsatra.android2d.iap;

import android.app.AlertDialog;

import com.solsatra.android2d.iap.utils.SUtils;

final class MessageDialogThread extends Thread {

    MessageDialogThread(String msg) {
        message = msg;
    }

    public void run() {
        AlertDialog alertdialog = (new android.app.AlertDialog.Builder(SUtils.getContext())).create();
        alertdialog.setCancelable(false);
        alertdialog.setMessage(message);
        alertdialog.setButton("OK", new DialogCancelListener(this));
        alertdialog.show();
    }

    private final String message;
}
