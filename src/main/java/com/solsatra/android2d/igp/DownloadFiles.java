/*
 * Downloads one or more URLs on a background thread into a single file in the given directory.
 * Progress goes through static IGPDownloadFreemium methods. The constructor resets the shared
 * static flags. doInBackground runs downloadFile for each URL, and each run sets the status field.
 * onPostExecute then hands that status to the listener on the UI thread.
 */
package com.solsatra.android2d.igp;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class DownloadFiles extends AsyncTask {
    private IntResultListener callback;
    private IGPDownloadFreemium freemium;
    private String fileName;
    private File downloadDir;

    public static int STATE_OK = 0;
    public static int STATE_NO_SPACE = 1;
    public static int STATE_ERROR = 2;

    /**
     * Written on the background thread by downloadFile and read on the UI thread in reportResult;
     * each downloadFile call overwrites it, so with several URLs the last one decides.
     */
    private int status = STATE_OK;
    /**
     * Static, so it is shared by every instance; while true, the copy loop neither reads nor
     * writes but keeps polling until the flag is cleared or the task is cancelled.
     */
    public static boolean paused = false;

    public static boolean progressReported = false;

    public DownloadFiles(String path, String name, IGPDownloadFreemium callbackObj) {

        this.freemium = callbackObj;
        this.callback = freemium;
        this.downloadDir = new File(path);
        if (name == null) {
            this.fileName = "provisional_name.apk";
        } else {
            this.fileName = name;
        }

        // Clears the static flags so a pause or progress report left by an earlier download does
        // not carry over.
        progressReported = false;
        paused = false;
    }

    private  void downloadFile(String sUrl) {
        HttpURLConnection connection = null;
        FileOutputStream fos = null;
        InputStream input = null;
        try {
            byte[] buffer = new byte[5000];
            URL url = new URL(sUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setDoOutput(false);
            connection.connect();

            int bytesRead = 0;
            double totalBytesRead = 0;

            // Compares free space with the expected size before any body bytes are read; on
            // failure no file is created.
            if (!IGPDownloadFreemium.checkSDSpaceAvailable(IGPDownloadFreemium.downloadSize)) {
                status = STATE_NO_SPACE;
            } else {
                // Append is false, so an existing file of that name is truncated and each URL
                // overwrites the previous one.
                fos =
                        new FileOutputStream(new File(downloadDir, fileName), false);
                input = connection.getInputStream();

                // Load from the input stream and write it to a file.
                bytesRead = input.read(buffer);
                // read returns -1 at end of stream, ending the loop; cancellation also ends it,
                // keeping the partial file and still setting STATE_OK.
                while (bytesRead > 0 && !isCancelled()) {
                    if (!paused) {
                        fos.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;
                        // Example: with downloadSize 10,485,760 and 5,242,880 bytes read, progress
                        // is 50 and the label is "5.00MB / 10.00MB"; percent holds this megabyte
                        // text.
                        int progress = (int) (totalBytesRead / IGPDownloadFreemium.downloadSize *
                                100d);
                        DecimalFormat df2 = new DecimalFormat("0.00");
                        String percent = df2.format(totalBytesRead / 1024.0 / 1024.0);
                        String downloadSize = df2.format(IGPDownloadFreemium.downloadSize / 1024.0
                                / 1024.0);
                        percent += "MB / " + downloadSize + "MB";
                        progressReported = true;
                        IGPDownloadFreemium.updateProgressBar(progress, percent);
                        bytesRead = input.read(buffer);
                    }
                }
                fos.close();
                status = STATE_OK;
            }
            connection.disconnect();
        } catch (Exception e) {
            status = STATE_ERROR;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception ignored) {
            }
            try {
                if (input != null) input.close();
            } catch (Exception ignored) {
            }
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected Long doInBackground(Object[] objects) {
        int count = objects.length;
        for (int i = 0; i < count; i++) {
            downloadFile((String) objects[i]);
            if (isCancelled()) {
                break;
            }
        }
        return 0L;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        reportResult((Long) result);
    }

    protected void reportResult(Long result) {
        callback.onResult(status);
    }
}
