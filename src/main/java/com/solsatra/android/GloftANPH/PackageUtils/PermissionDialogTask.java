package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.GamePermission;

/**
 * Blocking dialog with a single OK button. Back shows a toast instead of closing, and OK sets
 * PermissionPlugin.dialogDismissed.
 */
final class PermissionDialogTask implements Runnable
{
    final String title;
    final String message;

    PermissionDialogTask(String title, String message) {
        this.title = title;
        this.message = message;
    }

	@Override
    public void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionPlugin.currentActivity);

        TextView titleText = new TextView(PermissionPlugin.currentActivity);
        titleText.setText(title);
        titleText.setBackgroundColor(Color.LTGRAY);
        titleText.setPadding(10, 10, 10, 10);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setTextSize(20);

        builder.setCustomTitle(titleText)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(PermissionPlugin.okText, new PermissionOkListener(this));

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The toast text is read from GamePermission once, when the dialog is built.
        final String infoMessage = GamePermission.getCannotGoBackText();
        dialog.setOnKeyListener(new BackKeyListener(this, infoMessage));
        // Centering runs after show because the dialog's content views are created when it is
        // shown.
        dialog.show();

        // Center title
        Context context = SUtils.getApplicationContext();
        // getIdentifier looks up the framework title view by name and returns 0 when no such id
        // exists, in which case this step is skipped.
        int dividerId = context.getResources().getIdentifier("alertTitle", "id", "android");
        if (dividerId > 0)
        {
            TextView text = (TextView)dialog.findViewById(dividerId);
            // A title view that isn't found is skipped as well.
            if (text != null)
                text.setGravity(Gravity.CENTER);
        }

        // Center message
        TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.CENTER);
    }
}
