/*
 * Shows a progress dialog for an update download and ties its lifecycle to shared flags. show sets
 * AutoUpdate.downloading; cancel and dismiss clear it. Focus changes pause or resume ApkInstaller.
 * The back key pauses the download and opens a yes/no confirmation whose wording depends on
 * AutoUpdate.getStatus(). Yes sets ApkInstaller.cancelDownload and closes this dialog; No resumes.
 * Static fields carry the confirmation state between the key handler and the confirmation's
 * listeners, so they are shared by every instance.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.AutoUpdate.ApkInstaller;
import com.solsatra.android2d.AutoUpdate.AutoUpdate;

public class DownloadingDialog extends Dialog {
    /**
     * Static, so the value from the most recently constructed dialog applies in every instance's
     * onCreate.
     */
    public static boolean showTitle;
    public static boolean confirmShowing;
    public static boolean backPressed;
    /**
     * Time the confirmation opened; its key listener measures the one-second guard from here.
     */
    public static long backPressTime;
    public static long backPressDelay = 1000L;
    public ProgressBar progressBar = null;
    public TextView titleView = null;
    public TextView progressTextView = null;
    public int progress = 0;
    /**
     * Set in onCreate so the Yes listener can dismiss this dialog; the listener then clears it.
     */
    public DownloadingDialog self = null;
    public Activity activity;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.self = this;
        // Requested before setContentView, as a window feature must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_downloading_dialog);
        LinearLayout iconLayout = (LinearLayout) this.findViewById(R.id.dowloading_icon_loading);
        LinearLayout splashLayout = (LinearLayout) this.findViewById(R.id.dowloading_splash_loading);
        this.titleView = (TextView) this.findViewById(R.id.tv_downloading_title);
        this.titleView.setSelected(true);
        TextView messageTextView = (TextView) this.findViewById(R.id.tv_downloading_text);
        this.progressBar = (ProgressBar) this.findViewById(R.id.probar_downloading_dialog_progressbar);
        this.progressTextView = (TextView) this.findViewById(R.id.tv_downloading_dialog_progresstext);
        
        if (showTitle) {
            
            // activity is assigned in the constructor, which always runs before onCreate.
            String title = activity.getResources().getString(R.string.MIDlet_Name);
            
            // Zero means no size was configured, so the layout's size stays.
            if (DialogTextSize.textSize != 0) {
                this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogTextSize.textSize);
            }
            
            titleView.setText(Html.fromHtml("<b>" + title + "</b>"));
        }
        
    }

    public DownloadingDialog(Activity activity, boolean showAppTitle) {
        super(activity);
        this.activity = activity;
        showTitle = showAppTitle;
    }

    public void cancel() {
        super.cancel();
        // Both closing paths clear the flag that show() raises.
        AutoUpdate.downloading = false;
    }

    public void dismiss() {
        super.dismiss();
        AutoUpdate.downloading = false;
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Home only pauses; returning false leaves the key to default handling.
        if (i == KeyEvent.KEYCODE_HOME) {
            ApkInstaller.paused = true;
            return false;
        } else if (i == KeyEvent.KEYCODE_BACK) {
            // When a confirmation is already open, this toggle is the only effect. Otherwise the
            // branch below forces pause to true.
            ApkInstaller.paused = !ApkInstaller.paused;
            // Marks that a back press opened the confirmation; the confirmation's key listener
            // absorbs this mark once before it will close.
            backPressed = true;
            if (!confirmShowing) {
                backPressTime = System.currentTimeMillis();
                ApkInstaller.paused = true;
                confirmShowing = true;
                AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
                
                // Statuses 2, 3 and 5 choose the exit wording; any other status chooses the cancel
                // wording.
                int resId = (AutoUpdate.getStatus() == 2 || AutoUpdate.getStatus() == 5 || AutoUpdate.getStatus() == 3)
                        ? R.string.string_confirmation_exit : R.string.string_confirmation_cancel;
                
                TextView titleTextView = new TextView(this.activity);
                titleTextView.setText(this.activity.getResources().getString(resId));
                titleTextView.setGravity(Gravity.CENTER);
                dialog.setCustomTitle(titleTextView);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // back presses within a second of opening the confirmation are ignored
                        if (i == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - DownloadingDialog.backPressTime >= 1000L) {
                            // A key listener receives both down and up events. One back press
                            // after the guard therefore clears backPressed on the down event and
                            // closes the confirmation on the up event, toggling pause back.
                            if (!DownloadingDialog.backPressed) {
                                ApkInstaller.paused = !ApkInstaller.paused;
                                DownloadingDialog.confirmShowing = false;
                                dialogInterface.cancel();
                            } else {
                                DownloadingDialog.backPressed = false;
                            }
                        }
                        return false;
                    }
                });
                // Not cancelable, so only this key listener and the two buttons close the
                // confirmation.
                dialog.setCancelable(false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialogInterface) {
                        DownloadingDialog.confirmShowing = false;
                    }
                });
                dialog.setButton3(this.activity.getResources().getString(R.string.string_COMMAND_YES), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Yes clears the pause, raises cancelDownload and then closes the progress
                        // dialog itself, which clears AutoUpdate.downloading.
                        ApkInstaller.paused = false;
                        ApkInstaller.cancelDownload = true;
                        DownloadingDialog.confirmShowing = false;
                        DownloadingDialog.this.self.dismiss();
                        DownloadingDialog.this.self = null;
                    }
                });
                dialog.setButton2(this.activity.getResources().getString(R.string.string_COMMAND_NO), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opening forced pause to true, so this toggle normally resumes the
                        // download.
                        ApkInstaller.paused = !ApkInstaller.paused;
                        DownloadingDialog.confirmShowing = false;
                        dialogInterface.cancel();
                    }
                });
                dialog.show();
            }
            return false;
        } else if (i == KeyEvent.KEYCODE_VOLUME_UP) {
            ((AudioManager) Utils.getActivity().getSystemService(Context.AUDIO_SERVICE))
                    .adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            // Volume keys adjust the music stream with the system volume UI and are consumed.
            return true;
        } else if (i == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ((AudioManager) Utils.getActivity().getSystemService(Context.AUDIO_SERVICE))
                    .adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        } else {
            // All other keys are consumed and ignored.
            return true;
        }
    }

    public void onWindowFocusChanged(boolean flag) {
        // Losing focus, for example to the confirmation, pauses the download. Regaining focus
        // resumes it, whatever the earlier toggles left.
        ApkInstaller.paused = !flag;
        super.onWindowFocusChanged(flag);
        ApkInstaller.setLanguageAutoUpdate();
    }

    public void show() {
        super.show();
        // The flag is raised only after super.show() returns without throwing.
        AutoUpdate.downloading = true;
    }
}
