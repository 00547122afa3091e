/*
 * Shows a non-cancelable AlertDialog with the given message whose OK button and back-key release
 * both set IAPLib result 10 and close it; since the dialog is not cancelable, back closes it only
 * through ResultDialogKeyListener.
 */
package com.solsatra.android2d.iap;

import android.app.AlertDialog;

import com.solsatra.android2d.iap.utils.SUtils;

final class ResultDialogThread extends Thread {

    ResultDialogThread(String msg) {
        message = msg;
    }

    @Override
    public void run() {
        AlertDialog alertdialog = (new android.app.AlertDialog.Builder(SUtils.getContext())).create();
        alertdialog.setCancelable(false);
        alertdialog.setMessage(message);
        alertdialog.setButton(
                "OK",
                new ResultDialogClickListener(this));

        alertdialog.setOnKeyListener(new ResultDialogKeyListener(this));
        alertdialog.show();
    }

    private final String message;
}
