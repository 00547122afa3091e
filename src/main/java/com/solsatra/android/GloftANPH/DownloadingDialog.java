/*
 * Shows a non-titled progress dialog while an update downloads, with a bar, a kilobyte counter and
 * logo images whose look depends on a static style flag set by the constructor. onCreate finds the
 * views in the layout and then calls applyStyle; until then setMaxProgress and updateProgress only
 * store their numbers. show sets AutoUpdate.downloading to true and cancel or dismiss set it back
 * to false. The key and focus handlers write the shared static ApkInstaller.paused flag, and the
 * back key opens a yes/no confirmation dialog whose listeners are given this dialog.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownloadingDialog extends Dialog
{
    /**
     * Static, so the style passed to the most recent constructor applies to every instance,
     * including one created earlier whose onCreate runs later.
     */
    private static boolean alternateStyle = false;

    /**
     * Public static state kept across instances; cancelDialogShown stops the back key from opening
     * a second confirmation, and cancelDialogTime holds the time the confirmation opened.
     */
    public static boolean cancelDialogShown = false;
    public static boolean backPressed = false;
    public static long cancelDialogTime = 0L;
    public static long refreshInterval = 1000L;

    private ImageView topImage = null;
    private ImageView bottomImage = null;
    private LinearLayout topLayout = null;
    private LinearLayout bottomLayout = null;

    private ProgressBar progressBar = null;

    private TextView messageText = null;
    private TextView footerText = null;
    private TextView sizeText = null;

    private int maxProgress = 0;
    private int currentProgress = 0;

    DownloadingDialog instance = null;

    private Activity activity;

    public DownloadingDialog(Activity activity, boolean alternateStyle)
    {
        super(activity);
        this.activity = activity;
        DownloadingDialog.alternateStyle = alternateStyle;
    }

    /**
     * Needs the views found in onCreate; called earlier, the fields are still null. In the
     * alternate style, the top logo is replaced with logo_generic_top over the alternate one
     * onCreate set.
     */
    public void applyStyle()
    {
        if (alternateStyle)
        {
            String message = activity.getResources().getString(R.string.text_auto_update_default_message);

            // A configured size of 0 keeps the text size from the layout.
            if (AutoUpdateConfigs.dialogTitleFontSize != 0)
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AutoUpdateConfigs.dialogTitleFontSize);

            messageText.setText( Html.fromHtml( "<b>"+ message + "</b>"));

            topImage.setImageResource(R.drawable.logo_generic_top);

            bottomImage.setImageResource(R.drawable.logo_generic_bottom);
    }
}

    public void setMaxProgress(int maxProgress)
    {
        this.maxProgress = maxProgress;
        if (progressBar != null)
            progressBar.setMax(this.maxProgress);
    }

    public void updateProgress(int progress, int downloadedSize)
    {
        currentProgress = progress;
        if (this.progressBar != null)
        {
            this.progressBar.setProgress(currentProgress);
        }
        if (sizeText != null)
        {
            // Integer division truncates, so 2047 shows as 1 kB and 1023 as 0 kB.
            sizeText.setText(downloadedSize / 1024 + " kB");
        }
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // Paired with show, so the downloading flag is true only while the dialog is up.
        AutoUpdate.downloading = false;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        AutoUpdate.downloading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.instance = this;
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);

        setContentView(R.layout.auto_update_downloading);

        topLayout = (LinearLayout) findViewById(R.id.auto_update_downloading_message_top_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.auto_update_downloading_message_bottom_layout);

        topImage = (ImageView) findViewById(R.id.auto_update_downloading_message_logo_top);
        if (alternateStyle)
            topImage.setImageResource(R.drawable.logo_generic_top_alt);

        bottomImage = (ImageView) findViewById(R.id.auto_update_downloading_message_logo_bottom);
        if (alternateStyle)
            bottomImage.setImageResource(R.drawable.logo_generic_bottom);

        messageText = (TextView) findViewById(R.id.auto_update_downloading_text);
        messageText.setSelected(true);

        footerText = (TextView) findViewById(R.id.auto_update_downloading_button_back);
        progressBar = (ProgressBar) findViewById(R.id.auto_update_downloading_progressbar);
        sizeText = (TextView) findViewById(R.id.auto_update_downloading_text_size);

        applyStyle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key is consumed except home and back, which return false; none of them reach
        // Dialog's own onKeyDown.
        boolean ret = true;
        Log.d("AutoUpdate", "***** onKeyDown(), keyCode: " + keyCode + ", event: " + event);
        if(keyCode == KeyEvent.KEYCODE_HOME) {
            ApkInstaller.paused = true;
            ret = false;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The toggle only survives when a confirmation is already up: paused false becomes
            // true, and a second press turns it false again.
            ApkInstaller.paused = !ApkInstaller.paused;
            backPressed = true;
            ret = false;
            if (!cancelDialogShown)
            {
                cancelDialogTime = System.currentTimeMillis();
                // pause during cancel dialog
                ApkInstaller.paused = true;

                cancelDialogShown = true;

                GenericAlertDialog alert = new GenericAlertDialog(activity);

                int cancelDialogMessageId = R.string.text_generic_cancel_installation;
                // Status values 3, 4 or 5 get the unzipping message; any other status gets the
                // installation one.
                if ((AutoUpdate.getStatus() == 3)||(AutoUpdate.getStatus() == 4)||(AutoUpdate.getStatus() == 5))
                    cancelDialogMessageId = R.string.text_generic_cancel_unzipping;

                TextView titleView = new TextView(activity);
                titleView.setText(activity.getResources().getString(cancelDialogMessageId));
                titleView.setGravity(Gravity.CENTER);
                alert.setCustomTitle(titleView);

                alert.setOnKeyListener(new DialogKeyListener(this));
                // Not cancelable, so the back key does not close the confirmation; the key
                // listener and the two buttons, each given this dialog, handle it.
                alert.setCancelable(false);
                alert.setOnCancelListener(new DialogCancelListener(this));

                alert.setButton3(activity.getResources().getString(R.string.text_generic_no),new DialogButton3Listener(this));
                alert.setButton2(activity.getResources().getString(R.string.text_generic_yes),new DialogButton2Listener(this));

                alert.show();

            }
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            // The dialog consumes volume keys, so the music stream is adjusted here with the
            // system volume UI shown.
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }

        return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.d("AutoUpdate", "onWindowFocusChanged hasFocus ===" + hasFocus);
        // Pause mirrors focus, so any window that takes focus from the dialog, such as the
        // confirmation, pauses the install until focus returns.
        ApkInstaller.paused = !hasFocus;
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gaining or losing.
        ApkInstaller.setLanguageAutoUpdate();
    }

    @Override
    public void show()
    {
        super.show();
        // Set after super.show so the flag is raised only once the dialog has been shown.
        AutoUpdate.downloading = true;
    }
};
