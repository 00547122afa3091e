/*
 * Waits for the download link, checks the file size, and then either asks before downloading over
 * a mobile connection or starts the APK download at once. It polls IGPDownloadFreemium up to six
 * times and, on success, sends a GET request to read contentLength, which ApkDownloadTask later
 * uses for its space check and progress. With warnOn3G set and no wifi, a confirm dialog is built
 * on the UI thread and its buttons hand off to StartDownloadListener or DeclineDownloadListener.
 * Otherwise the task is created here directly. Each failure path sets a result code and finishes
 * the screen.
 */
package app.igp.ui;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPDownloadFreemium;
import com.solsatra.android2d.igp.IGPUtils;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Must run off the UI thread, because it sleeps and opens network connections; the dialog is
 * posted with runOnUiThread.
 */
public class DownloadStarter implements Runnable {

    public final IGPDownloadFreemium freemium;

    public DownloadStarter(IGPDownloadFreemium freemium) {
        this.freemium = freemium;
    }

    @Override
    public void run() {
        // Reset first so that an earlier result cannot count as finding the link.
        IGPDownloadFreemium.linkFound = false;
        // Wait for response for link
        int trial = 0;
        // The sleep comes before each check, so a ready link still waits 4 seconds, and the worst
        // case is 6 × 4000 ms = 24 seconds before giving up.
        while (trial < 6) {
            trial++;
            try {
                // An interrupt only shortens that wait; polling continues.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
            }
            // check if the download link is ready
            if (IGPDownloadFreemium.getDownloadLinkResult()) {
                IGPDownloadFreemium.linkFound = true;
                break;
            }
        }
        // A found link with downloads disabled finishes with 101, and a link not found finishes
        // with 102, both through the finish call at the end.
        if (IGPDownloadFreemium.linkFound) {
            if (IGPConfig.downloadEnabled) {
                // If the download was stopped, this branch returns without probing and without
                // finishing the screen.
                if (!freemium.downloadStopped) {
                    try {
                        HttpsURLConnection connection = (HttpsURLConnection) new URL(IGPDownloadFreemium.downloadUrl).openConnection();
                        connection.setRequestMethod("GET");
                        // These probe timeouts are longer than the 10-second timeouts used later
                        // by the download task.
                        connection.setConnectTimeout(60000); // One minute
                        connection.setReadTimeout(180000); // Three minutes
                        connection.setDoOutput(false);
                        connection.connect();
                        // Only the headers are needed, so the connection closes right after;
                        // getContentLength gives -1 when the server sends no length.
                        freemium.contentLength = connection.getContentLength(); // size in byte
                        connection.disconnect();
                        // An unknown or zero size jumps to the catch below, which finishes with
                        // 102.
                        if (freemium.contentLength <= 0) {
                            throw new Exception();
                        }
                        // without wifi, ask before downloading over the mobile network
                        if (IGPConfig.warnOn3G && !IGPUtils.IsWifiAlive(IGPDownloadFreemium.instance)) {
                            // Views have to be built on the UI thread, so dialog construction is
                            // posted there and this method goes on to return.
                            IGPDownloadFreemium.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    View view = IGPDownloadFreemium.instance.getLayoutInflater()
                                            .inflate(R.layout.wdigp_popup_confirm_using_3g_to_download, null);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(IGPDownloadFreemium.instance);
                                    TextView gameNameView = (TextView) view.findViewById(R.id.text_view_dialog3G_game_name);
                                    TextView contentSizeView = (TextView) view.findViewById(R.id.text_view_dialog3G_content_size);
                                    TextView contentPriceView = (TextView) view.findViewById(R.id.text_view_dialog3G_content_price);
                                    TextView contentNoteView = (TextView) view.findViewById(R.id.text_view_dialog3G_content1);
                                    Button downloadNowButton = (Button) view.findViewById(R.id.btn_dialog3G_DownloadNow);
                                    Button cancelButton = (Button) view.findViewById(R.id.btn_dialog3G_cancel);
                                    // For Arabic, the fallback font is applied only when IGP lacks
                                    // Arabic support and the font loaded, and all six views are
                                    // aligned right.
                                    if (IGP.IsLanguage("AR")) {
                                        if (!IGP.IsSupportAR()) {
                                            Typeface arabicFont = IGP.getArabicFont();
                                            if (arabicFont != null) {
                                                gameNameView.setTypeface(arabicFont);
                                                contentSizeView.setTypeface(arabicFont);
                                                contentPriceView.setTypeface(arabicFont);
                                                contentNoteView.setTypeface(arabicFont);
                                                downloadNowButton.setTypeface(arabicFont);
                                                cancelButton.setTypeface(arabicFont);
                                            }
                                        }
                                        gameNameView.setGravity(Gravity.RIGHT);
                                        contentSizeView.setGravity(Gravity.RIGHT);
                                        contentPriceView.setGravity(Gravity.RIGHT);
                                        contentNoteView.setGravity(Gravity.RIGHT);
                                        downloadNowButton.setGravity(Gravity.RIGHT);
                                        cancelButton.setGravity(Gravity.RIGHT);
                                    }
                                    String igpString = IGP.getIGPString(IGP.gameNameStringBase + IGPDownloadFreemium.gameIndex);
                                    // Uses the server-supplied game name when it is not empty,
                                    // otherwise the localized string for this game index.
                                    gameNameView.setText(Html.fromHtml(!IGPDownloadFreemium.gameName.equals("")
                                            ? IGPDownloadFreemium.gameName : igpString));
                                    DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en"));
                                    df.applyPattern("0.00");
                                    // Example: 15,728,640 bytes gives "15.00 MB".
                                    String sizeText = df.format((double) freemium.contentLength / 1024 / 1024) + " MB";
                                    contentSizeView.setText(Html.fromHtml(IGP.getIGPString(IGP.sizeLabelId) + " " + sizeText));
                                    contentPriceView.setText(Html.fromHtml("<b>" + IGP.getIGPString(IGP.priceLabelId) + " "
                                            + IGP.getIGPString(IGP.priceValueId) + " *</br>"));
                                    contentNoteView.setText(Html.fromHtml("<b>* " + IGP.getIGPString(IGP.noteTitleId) + "</b> "
                                            + IGP.getIGPString(IGP.noteTextId)));
                                    cancelButton.setText(Html.fromHtml(IGP.getIGPString(IGP.cancelLabelId)));
                                    downloadNowButton.setText(Html.fromHtml(IGP.getIGPString(IGP.downloadNowLabelId)));
                                    // Centering here overrides the right alignment set above for
                                    // the name and both buttons; size, price and note keep it.
                                    gameNameView.setGravity(Gravity.CENTER);
                                    downloadNowButton.setGravity(Gravity.CENTER);
                                    cancelButton.setGravity(Gravity.CENTER);
                                    // The dialog is created before the listeners so they can
                                    // dismiss it; setView with zeros removes the default padding.
                                    AlertDialog dialog = builder.create();
                                    downloadNowButton.setOnClickListener(new StartDownloadListener(freemium, dialog));
                                    cancelButton.setOnClickListener(new DeclineDownloadListener(freemium, dialog));
                                    dialog.setOnCancelListener(new DownloadDialogCancelListener(freemium));
                                    dialog.setView(view, 0, 0, 0, 0);
                                    dialog.show();
                                }
                            });
                        } else {
                            // Stores the progress views in shared statics that the download
                            // progress updates use.
                            IGPDownloadFreemium.loadingProgressBar = (ProgressBar) freemium.findViewById(R.id.progressBar1);
                            IGPDownloadFreemium.downloadProgressBar = (ProgressBar) freemium.findViewById(R.id.progress_bar_downloading);
                            IGPDownloadFreemium.downloadCaption = (TextView) freemium.findViewById(R.id.text_view_download_caption);

                            String downloadUrl = IGPDownloadFreemium.downloadUrl;
                            IGPDownloadFreemium.apkFileName = null;
                            IGPDownloadFreemium.downloadDir = freemium.getDownloadDir();
                            // The file name is the text after the last slash, for example
                            // "game.apk" from ".../files/game.apk". With no slash it stays null,
                            // so the task uses its placeholder name and onPostExecute skips
                            // installation.
                            int urlLength = downloadUrl.lastIndexOf('/');
                            if (urlLength != -1) {
                                IGPDownloadFreemium.apkFileName = downloadUrl.substring(urlLength + 1, downloadUrl.length());
                            }
                            // Checked again because the size probe can take up to a minute, and
                            // the download may have been stopped in the meantime.
                            if (!freemium.downloadStopped) {
                                IGPDownloadFreemium.downloadTask = new ApkDownloadTask(IGPDownloadFreemium.downloadDir, IGPDownloadFreemium.apkFileName, freemium);
                                IGPDownloadFreemium.downloadTask.execute(new String[]{downloadUrl});
                            }
                        }
                    } catch (Exception err) {
                        // Any failure during the probe or setup finishes the screen with 102.
                        freemium.setResult(102);
                        freemium.finish();
                        err.printStackTrace();
                    }
                }
                // Returning here skips the final finish, which keeps the screen open for the
                // download or the dialog.
                return;
            } else {
                freemium.setResult(101);
            }
        } else {
            freemium.setResult(102);
        }
        freemium.finish();
    }
}
