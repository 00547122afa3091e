/*
 * Shows a permission rationale on PermissionPlugin.currentActivity, styled like
 * PermissionDialogTask's notice: bold 20sp black title on light gray. Its two buttons' listeners
 * record the user's pick in PermissionPlugin.dialogChoice, and the title and message are centered
 * after showing.
 */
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
 * cancelable picks the button pair, Close/Settings or Close/Allow, not whether the dialog can be
 * dismissed. The result goes to PermissionPlugin.dialogChoice.
 */
final class PermissionRationaleTask implements Runnable
{
    final String title;
    final String message;
    final boolean cancelable;

    PermissionRationaleTask(String title, String message, boolean cancelable) {
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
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
                .setCancelable(false);

        // Resulting codes: with cancelable, continue gives 1 and the settings button gives 3 and
        // opens app settings. Without it, continue gives 1 and retry gives 2.
        if (cancelable)
        {
            builder.setNegativeButton(PermissionPlugin.continueText, new PermissionCloseListener(this));
            builder.setPositiveButton(PermissionPlugin.settingText, new OpenAppSettingsListener(this));
        }
        else
        {
            builder.setNegativeButton(PermissionPlugin.continueText, new PermissionDenyListener(this));
            builder.setPositiveButton(PermissionPlugin.retryText, new PermissionAllowListener(this));
        }

        AlertDialog dialog = builder.create();
        // Both cancel paths are turned off, so Back and outside touches don't cancel the dialog.
        // Key events go to ToastOnKeyListener with the text from GamePermission.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final String infoMessage = GamePermission.getCannotGoBackText();
        dialog.setOnKeyListener(new ToastOnKeyListener(this, infoMessage));

        // show comes before the lookups below because the dialog's content views exist only once
        // it has been shown.
        dialog.show();

        // Center title
        Context context = SUtils.getApplicationContext();
        // getIdentifier returns 0 for an unknown name, and the title is then left as it is. A null
        // view is skipped too.
        int dividerId = context.getResources().getIdentifier("alertTitle", "id", "android");
        if (dividerId > 0)
        {
            TextView text = (TextView)dialog.findViewById(dividerId);
            if (text != null)
                text.setGravity(Gravity.CENTER);
        }

        // Center message
        TextView messageView = (TextView)dialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.CENTER);
    }
}
