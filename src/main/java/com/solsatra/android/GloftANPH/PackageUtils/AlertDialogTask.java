/*
 * Builds and shows a modal alert from SUtils.getActivity(). The button listeners write the reply
 * into AndroidUtils.dialogAnswered and dialogAccepted, which the caller reads afterwards.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.AlertDialog;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

/**
 * Shows an alert dialog whose answer is stored in AndroidUtils.
 */
final class AlertDialogTask implements Runnable
{
    final String title;
    final String message;
    final boolean cancelable;

    AlertDialogTask(String title, String message, boolean cancelable) {
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(SUtils.getActivity());

        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false);

        builder.setPositiveButton(2131230940, new AlertPositiveListener(this));

        // cancelable only adds the negative button. The dialog stays non-cancelable either way, so
        // Back and outside touches never close it, and a button press is needed to record an
        // answer.
        if (cancelable)
        {
            builder.setNegativeButton(2131230939, new AlertNegativeListener(this));
        }

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
}
