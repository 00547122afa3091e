/*
 * Copies ClipboardPlugin.clipboardText to the system clipboard as plain text, through
 * ClipboardPlugin.context. Both static fields must be set before the task runs.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class ClipboardCopyTask implements Runnable {

    @Override
    public void run() {
        try
        {
            ClipboardManager clipboard = (ClipboardManager) ClipboardPlugin.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", ClipboardPlugin.clipboardText);
            clipboard.setPrimaryClip(clip);
        }
        catch (Exception ex)
        {
            // Any failure is swallowed and the clipboard is left unchanged.
            return;
        }
    }
}
