/*
 * Downloads an APK over HTTPS on a background thread, writes it to a target directory, and passes
 * the finished file to the install flow. doInBackground streams each URL in chunks, respects the
 * static paused flag and cancellation, pushes progress text to the download screen, and records an
 * outcome in resultCode. onPostExecute runs on the UI thread and reads that code. It either starts
 * installation, first opening the unknown-sources setting when permission is missing, or finishes
 * the screen with a failure result. The owner's contentLength must be set before execute, because
 * the space check and the percentages divide by it.
 */
package app.igp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.solsatra.android2d.glot3.TrackingManager;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPDownloadFreemium;
import com.solsatra.android2d.igp.IGPScreenshot;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Raw AsyncTask, so execute must be given a String[] of URLs, because doInBackground casts its
 * params to that type.
 */
public class ApkDownloadTask extends AsyncTask {

    /**
     * Same object as owner; onPostExecute casts it back to IGPDownloadFreemium.
     */
    public DownloadListener listener;

    public File targetDir;
    public String fileName;
    /**
     * Overwritten for each URL, so with several URLs only the last URL's outcome reaches
     * onPostExecute.
     */
    public int resultCode = 0; // 0: download succeeded, 1: download canceled by insufficiency of local storage, 2: download fail
    public IGPDownloadFreemium owner;
    /**
     * Static, so every task shares these flags and each new constructor resets them; hasProgress
     * becomes true once the first chunk is written.
     */
    public static boolean hasProgress;
    /**
     * Cleared by ResumeDownloadListener; while it is true, the read loop holds the chunk it has
     * already read.
     */
    public static boolean paused;

    public ApkDownloadTask(String targetDir, String fileName, IGPDownloadFreemium listener) {
        owner = listener;
        this.listener = listener;
        this.targetDir = new File(targetDir);
        // A null name, which happens when the URL has no slash, falls back to a fixed placeholder
        // file name.
        if (fileName == null) {
            this.fileName = "provisional_name.apk";
        } else {
            this.fileName = fileName;
        }
        hasProgress = false;
        paused = false;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // each parameter is a download url
        for (String urlString : (String[]) params) {
            HttpsURLConnection connection = null;
            FileOutputStream fos = null;
            InputStream inputStream = null;
            try {
                int bufferSize = 5000;
                byte[] buffer = new byte[bufferSize];
                // Kept as a double so the percentage below divides without integer truncation.
                double totalRead = 0.0;

                connection = (HttpsURLConnection) new URL(urlString).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000); // 10 second
                connection.setReadTimeout(10000); // 10 second
                connection.setDoOutput(false);
                connection.connect();
                connection.getHeaderField("Content-Disposition");
                // The space check uses the size DownloadStarter probed earlier, not a header of
                // this connection, so contentLength must already be set.
                if (!IGPDownloadFreemium.checkSDSpaceAvailable(owner.contentLength)) {
                    resultCode = 1;
                } else {
                    // Passing false truncates any existing file of the same name instead of
                    // appending to it.
                    fos = new FileOutputStream(new File(targetDir, fileName), false);
                    inputStream = connection.getInputStream();
                    int length;
                    while ((length = inputStream.read(buffer)) > 0 && (!isCancelled())) {
                        // while paused, hold the chunk already read until resumed or cancelled
                        while (paused && !isCancelled()) {
                        }
                        // Checked again after the pause loop so that a chunk held while the task
                        // was cancelled is not written.
                        if (isCancelled()) {
                            break;
                        }
                        fos.write(buffer, 0, length);
                        totalRead += length;
                        // Example: 5,000,000 of 20,000,000 bytes read gives 0.25 × 100 = 25.
                        int progress = (int) ((totalRead / owner.contentLength) * 100);

                        // An English locale keeps a dot as the decimal separator on every device;
                        // 5,242,880 bytes formats as 5.00.
                        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en"));
                        df.applyPattern("0.00");
                        String totalRead_str = df.format(totalRead / 1024 / 1024);
                        String totalSize_str = df.format((double) owner.contentLength / 1024 / 1024);
                        String info = totalRead_str + "MB / " + totalSize_str + "MB";

                        hasProgress = true;
                        IGPDownloadFreemium.updateProgressBar(progress, info);
                    }
                    fos.close();
                    resultCode = 0;
                }
                connection.disconnect();
            } catch (Exception e) {
                resultCode = 2;
                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
                closeQuietly(fos);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Cancelling also skips any remaining URLs.
            if (isCancelled()) {
                break;
            }
        }
        return 0L;
    }

    @Override
    public void onPostExecute(Object result) {
        IGPDownloadFreemium freemium = (IGPDownloadFreemium) listener;
        // The path is rebuilt from the static downloadDir and apkFileName, not from targetDir and
        // fileName; with a null or empty name nothing happens and the screen stays open.
        if (resultCode == 0) {
            String apkName = IGPDownloadFreemium.apkFileName;
            if (apkName != null && !apkName.equals("")) {
                try {
                    File file = new File(IGPDownloadFreemium.downloadDir + "/" + IGPDownloadFreemium.apkFileName);
                    if (file.exists()) {
                        freemium.finish();
                        // Both tracking ids stay 0 unless detailed tracking is on, and no event is
                        // sent when there is no manager.
                        if (IGPConfig.trackingEnabled && TrackingManager.GetManager() != null) {
                            int glIGPPurchase = 0;
                            int glIGPPurchaseId = 0;
                            if (IGPConfig.trackingDetailed) {
                                glIGPPurchase = (IGPDownloadFreemium.purchaseType == 0) ? 234551 : 234552;
                                glIGPPurchaseId = IGP.useAltPurchaseId ? 234550 : 234549;
                            }
                            TrackingManager.AddEvent(51909,
                                    new Object[]{glIGPPurchaseId, IGP.trackingSource, IGPDownloadFreemium.gameCode, glIGPPurchase,
                                    IGPDownloadFreemium.gameIndex + 1, 216527, 238557});
                        }
                        // From API 30, without permission to install packages, the APK location is
                        // stored in IGPScreenshot statics and the system unknown-sources screen
                        // for this app opens instead of the installer.
                        if (Build.VERSION.SDK_INT >= 30 && !freemium.getPackageManager().canRequestPackageInstalls()) {
                            // remember the apk and ask for the install permission first
                            IGPScreenshot.pendingInstall = true;
                            IGPScreenshot.pendingApkDir = IGPDownloadFreemium.downloadDir;
                            IGPScreenshot.pendingApkName = IGPDownloadFreemium.apkFileName;
                            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                            intent.setData(Uri.parse("package:" + freemium.getPackageName()));
                            freemium.startActivity(intent);
                        } else {
                            freemium.installApk(file);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            // Codes 1 and 2 are both reported as result 102 before the screen closes.
            freemium.setResult(102);
            freemium.finish();
        }
    }

    /**
     * Ignores null and swallows IOException so that cleanup in finally never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Has no members; it serves only as the declared type of the listener field.
     */
    public interface DownloadListener {
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled download
     * neither installs nor sets a result.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
    }
}
