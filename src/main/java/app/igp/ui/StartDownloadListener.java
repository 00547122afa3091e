/*
 * Handles the confirm dialog's download button: it gathers the progress views, derives the APK
 * file name, starts ApkDownloadTask and dismisses the dialog.
 */
package app.igp.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPDownloadFreemium;

public class StartDownloadListener implements View.OnClickListener {

    public final IGPDownloadFreemium freemium;
    public final AlertDialog dialog;

    public StartDownloadListener(IGPDownloadFreemium freemium, AlertDialog dialog) {
        this.freemium = freemium;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        IGPDownloadFreemium.loadingProgressBar = (ProgressBar) freemium.findViewById(R.id.progressBar1);
        IGPDownloadFreemium.downloadProgressBar = (ProgressBar) freemium.findViewById(R.id.progress_bar_downloading);

        if (!IGP.fullWidthProgressBar) {
            // Unless full width is configured, the bar takes two thirds of the screen width; for
            // example, 1080 px gives 720 px.
            IGPDownloadFreemium.downloadProgressBar.getLayoutParams().width = IGP.screenWidth * 2 / 3;
        }

        IGPDownloadFreemium.downloadCaption = (TextView) freemium.findViewById(R.id.text_view_download_caption);
        String downloadUrl = IGPDownloadFreemium.downloadUrl;
        IGPDownloadFreemium.apkFileName = null;
        IGPDownloadFreemium.downloadDir = freemium.getDownloadDir();
        // Same rule as in DownloadStarter: the text after the last slash, or null when there is
        // none.
        int urlLength = downloadUrl.lastIndexOf('/');
        if (urlLength != -1) {
            IGPDownloadFreemium.apkFileName = downloadUrl.substring(urlLength + 1, downloadUrl.length());
        }
        // Kept in a static so that the cancel and resume listeners can reach the running task.
        IGPDownloadFreemium.downloadTask = new ApkDownloadTask(IGPDownloadFreemium.downloadDir, IGPDownloadFreemium.apkFileName, freemium);
        IGPDownloadFreemium.downloadTask.execute(new String[]{downloadUrl});
        dialog.dismiss();
    }
}
