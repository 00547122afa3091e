/*
 * Click handler for the freemium download dialog: any press first cancels the dialog and then
 * finishes the freemium screen, so both close together in that order.
 */
package app.igp.ui;

import android.app.AlertDialog;
import android.view.View;

import com.solsatra.android2d.igp.IGPDownloadFreemium;

public class DownloadFreemiumDialogClickListener implements View.OnClickListener {
    public final IGPDownloadFreemium freemium;
    public final AlertDialog dialog;

    public DownloadFreemiumDialogClickListener(IGPDownloadFreemium freemium, AlertDialog dialog) {
        this.freemium = freemium;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        freemium.finish();
    }
}
