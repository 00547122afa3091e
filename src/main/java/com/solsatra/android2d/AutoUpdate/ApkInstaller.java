package com.solsatra.android2d.AutoUpdate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.content.FileProvider;

import app.update.dialog.DownloadPaths;
import app.update.dialog.DownloadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.microedition.midlet.MIDlet;

/**
 * Downloads the update into the file AutoUpdate clears before each check, with DownloadingDialog
 * showing the progress, and hands it to the system installer. The state is static, so the
 * dialog's keys pause (paused) or stop (cancelDownload) the running download.
 */
public class ApkInstaller {

    public interface InstallListener {
        void onDownloadEnded();

        void onInstallStarted(String info);
    }

    public static Activity activity;
    public static boolean autoInstall = true;
    public static boolean paused = false;
    public static boolean cancelDownload = false;
    public static String gameLanguage = null;
    DownloadingDialog downloadingDialog = null;

    public ApkInstaller(Activity activity, boolean autoInstall) {
        ApkInstaller.activity = activity;
        setLanguageAutoUpdate();
        ApkInstaller.autoInstall = autoInstall;
    }

    public static void setLanguageAutoUpdate() {
        if (gameLanguage != null) {
            // "TC" maps to Chinese for Taiwan; any other code is used as a bare language with no
            // country.
            Locale locale = gameLanguage.equalsIgnoreCase("TC") ? new Locale("ZH", "TW") : new Locale(gameLanguage);
            // This also changes the process-wide default locale, not only this activity's resources.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            activity.getBaseContext().getResources().updateConfiguration(config, null);
        }
    }

    /**
     * Runs on the caller's thread until the download ends. The listener hears the end of the
     * download, then the start of the installation when the whole file came.
     */
    public void downloadAndInstall(String url, InstallListener listener) {
        paused = false;
        cancelDownload = false;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                downloadingDialog = new DownloadingDialog(activity, true);
                downloadingDialog.show();
            }
        });
        // Newlines are stripped from the link, as the server may end it with one.
        File apk = download(url.replaceAll("\n", ""));
        activity.runOnUiThread(new Runnable() {
            public void run() {
                downloadingDialog.dismiss();
            }
        });
        listener.onDownloadEnded();
        if (apk != null && autoInstall) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            listener.onInstallStarted(apk.getPath());
        }
    }

    /**
     * Returns the downloaded file, or null when the download failed or was cancelled.
     */
    File download(String url) {
        try {
            String name = String.valueOf(MIDlet.getAppProperty(MIDlet.activity, "MIDlet-Name")).replaceAll(" ", "").replaceAll("[^a-zA-Z0-9.-]", "_");
            File apk = new File(DownloadPaths.path + name + ".bin");
            apk.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    int shown = -1;
                    while (!cancelDownload && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != shown) {
                            shown = percent;
                            showProgress(percent);
                        }
                        while (paused && !cancelDownload) {
                            Thread.sleep(200);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return cancelDownload ? null : apk;
        } catch (Exception e) {
            return null;
        }
    }

    void showProgress(final int percent) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (downloadingDialog.progressBar != null) {
                    downloadingDialog.progress = percent;
                    downloadingDialog.progressBar.setProgress(percent);
                    downloadingDialog.progressTextView.setText(percent + "%");
                }
            }
        });
    }
}
