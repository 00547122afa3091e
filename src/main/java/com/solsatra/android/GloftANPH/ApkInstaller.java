/*
 * Drives an in-app package update. The constructor stores the activity in a static field, marks
 * installation as running in ApkInstallerConfigs, applies any language override and posts a
 * progress task to the UI thread, then loads dialog texts from resources. startDownload either
 * posts an error task when SUtils reports no connectivity or starts a background thread running a
 * download task. finishInstall clears the running flag, posts a cancel task when a dialog exists
 * and, unless cancelled, a finish task with the caller's callback. Counters, texts and flags are
 * static, so every instance and every task given this object shares them.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

import java.util.Locale;

public class ApkInstaller {

  public static Activity activity;
  public static long downloadedBytes;
  public static int downloadProgress;
  public static int downloadTotal;
  public static boolean cancelled = false;
  public static String cancelButtonText = null;
  public static String retryButtonText = null;
  public static String titleText = null;
  public static String messageText = null;

  public static String buttonText = null;
  public static String updateTitle = null;
  public static String updateMessage = null;
  public static boolean autoInstall = true;
  public static boolean paused = false;
  public static String languageCode = null;
  public static String preferredRegion = null;
  static WebView webView = null;
  static String webUrl = null;
  String packageName;
  String pendingUrl;
  DownloadingDialog downloadingDialog;

  ApkInstaller(Activity activity, boolean autoInstall) {
    packageName = "";
    pendingUrl = "";
    downloadingDialog = null;
    // Assigned before startInstall, which reads the static activity for the locale update and to
    // post to the UI thread.
    ApkInstaller.activity = activity;
    startInstall();
    loadStrings();
    ApkInstaller.autoInstall = autoInstall;
  }

  public static void setLanguageAutoUpdate() {
    // Does nothing while languageCode is null.
    if (languageCode != null) {
      String mOUlang = languageCode;
      Locale locale = null;
      // "TC" in any case maps to Chinese with region TW; any other code becomes a language-only
      // Locale, so "fr" gives Locale("fr").
      if (mOUlang.equalsIgnoreCase("TC")) {
        locale = new Locale("ZH", "TW");
      } else {
        locale = new Locale(mOUlang);
      }
      // The locale becomes the JVM default and is also pushed into the activity's base resources,
      // so later string lookups use it.
      Locale.setDefault(locale);
      Configuration config = new Configuration();
      config.locale = locale;
      activity.getBaseContext()
          .getResources()
          .updateConfiguration(config, null);
    }
  }

  private void startInstall() {
    ApkInstallerConfigs.installing = true;
    setLanguageAutoUpdate();
    activity.runOnUiThread(new ProgressUpdateTask(this));
  }

  public void finishInstall(UpdateCallback callback) {
    ApkInstallerConfigs.installing = false;
    // The cancel task is posted only when a downloading dialog exists.
    if ((activity != null) && (downloadingDialog != null)) {
      activity.runOnUiThread(new InstallCancelTask(this));
    }
    // A cancelled flag suppresses the finish task, so the callback is not handed on.
    if (!cancelled) {
      activity.runOnUiThread(new InstallFinishTask(this, callback));
    }
  }

  /**
   * Each text is read from a string resource and kept in a static field for the dialogs.
   */
  public void loadStrings() {
    String string = activity.getString(2131230998);
    titleText =
        string.equals("") ? activity.getString(2131230998) :
            string;
    string = activity.getString(2131230997);
    messageText =
        string.equals("") ? activity.getString(2131230997) :
            string;
    string = activity.getString(2131230999);
    buttonText =
        string.equals("") ? activity.getString(2131230999) :
            string;
    string = activity.getString(2131230996);
    cancelButtonText =
        string.equals("") ? activity.getString(2131230996) :
            string;
    string = activity.getString(2131230995);
    retryButtonText =
        string.equals("") ? activity.getString(2131230995) :
            string;
  }

  public void startDownload(String url, UpdateCallback callback) {
    // A connectivity value of 0 means offline: the error task is posted and no download thread
    // starts.
    if (SUtils.hasConnectivity() == 0) {
      activity.runOnUiThread(new DownloadErrorTask(this, callback));
      return;
    } else {
      // Newlines are stripped and the result stored in pendingUrl before the thread starts, so the
      // value is in place when the task runs.
      pendingUrl = url.replaceAll("\n", "");
      Thread t = new Thread(new DownloadTask(this, callback));
      // Priority 7 is above Thread.NORM_PRIORITY, which is 5.
      t.setPriority(7);
      t.start();
      return;
    }
  }
}
