/*
 * OK handler for a text-input dialog: reads the EditText's text at click time into
 * IAPLib.enteredText, then sets IAPLib.instance.initDone, so the text is stored before the flag
 * turns true.
 */
package com.solsatra.android2d.iap;

import android.content.DialogInterface;
import android.widget.EditText;

final class InputDialogOkListener implements android.content.DialogInterface.OnClickListener {


    InputDialogOkListener(EditText edittext) {
        input = edittext;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        IAPLib.enteredText = input.getText().toString();
        IAPLib.instance.initDone = true;
    }

    private final EditText input;
}
