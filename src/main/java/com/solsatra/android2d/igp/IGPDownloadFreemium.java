/*
 * Fetches a download link for one promoted game, then hands the downloaded APK to the system
 * installer. onCreate resets the shared state and reads the game index, page code, game code and
 * list type from the intent extras. requestDownloadLink then builds downloadRequestQuery and
 * starts a DownloadStarter thread. getDownloadLinkResult sends that query and stores downloadUrl,
 * or fills errorMessage. Most state is static (query, URL, error text, storage path, file name,
 * task, finish flag), so helper classes and background threads can reach it, and progress reaches
 * the views through mainHandler. onResult receives the download outcome and either launches
 * installation or finishes with result 102.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.GloftANPH.GLUtils.Device;
import com.solsatra.android.GloftANPH.GLUtils.LowProfileListener;
import com.solsatra.android.GloftANPH.GLUtils.SUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DecimalFormat;

public class IGPDownloadFreemium extends Activity implements IntResultListener {

	/**
	 * Free bytes left after the requested file is reserved; written by checkSDSpaceAvailable.
	 */
	private static long availableSpace;
	static ProgressBar downloadProgressBar, secondaryProgressBar;
	static TextView progressText;
	public static String downloadUrl = "";
	public static String downloadRequestQuery = "";
	public static boolean downloadActive = false;
	public static String errorMessage = "";
	/**
	 * Stays -1 until a response code is read; reset at the start of every link request.
	 */
	public static int responseCode = -1;
	public static String responseBody = "";
	/**
	 * Set in onCreate, so showDownloadDialog and the static helpers reach the live activity.
	 */
	public static Activity currentActivity = null;
	/**
	 * Created when the class loads and bound to that thread's looper; updateProgressBar posts
	 * through it, so view updates run on that thread.
	 */
	private static Handler mainHandler = new Handler();
	static DownloadFiles downloadTask = null;
	static String storagePath, fileName;
	Thread downloadThread = null;
	/**
	 * Set by finish when verifyServer is on, or by back before any task exists; cleared again in
	 * onCreate.
	 */
	static boolean finishRequested = false;
	public static String gameCode = "";
	/**
	 * Size in bytes, shown in MB by showDownloadDialog; zeroed in onCreate.
	 */
	public static long downloadSize = 0;
	/**
	 * When empty, the dialog falls back to the per-game string.
	 */
	public static String dialogMessage = "";
	// The game's tag, set by IGPScreenshot before it starts this activity
	public static String sGameTag = "";

	/**
	 * Zero-based index from the GAME_INDEX extra; tracking reports it as gameIndex + 1.
	 */
	private static int gameIndex;
	/**
	 * From the GAME_LIST extra; 0 picks one tracking value and anything else picks the other.
	 */
	private static int gameListType;

	/**
	 * The link is a 1-based page code string; a non-numeric code makes parseInt throw.
	 */
	private void requestDownloadLink(String link) {
		String digpId = "";

		// Example: "3" gives index 2 and IGP.gameIds[2]; "0" or a code past the array blanks both
		// the link and the id, so the query carries an empty id and an empty digp_screen.
		int index = Integer.parseInt(link) - 1;
		if (index >= 0 && index < IGP.gameIds.length) {
			digpId = IGP.gameIds[index];
		} else {
			link = "";
			digpId = "";
		}

		// Assigned rather than appended, so each call rebuilds the query: pipe-separated fields up
		// to the security code, then ordinary URL parameters.
		downloadRequestQuery = "b=getfreedownloadlinkdigp|" + digpId;

		// A missing or empty property becomes "0", the same rule the header logic in
		// getDownloadLinkResult uses.
		String phoneModel = "0";
		phoneModel = IGP.getAppProperty("PHONE-MODEL");
		if (phoneModel == null || phoneModel.equals(""))
			phoneModel = "0";

		downloadRequestQuery += "|" + phoneModel;

		String igpcode = IGP.getAppProperty("GAME-IGP-CODE").trim();

		downloadRequestQuery += "|" + IGPUtils.getIGPDownloadSecurityCode()
				+ "&digp_origin=" + igpcode;
		downloadRequestQuery += "&digp_download=" + IGPUtils.getIGPDownloadCode()
				+ "&digp_screen=" + link + "&digp_version=" + IGP.igpVersion
				+ "&igp_type=" + IGP.layoutPrefix;

		// Network work runs off the UI thread; the field is kept so that finish can drop the
		// reference.
		downloadThread = new Thread(new DownloadStarter(this));
		downloadThread.start();
	}

	/**
	 * storagePath must be set before this call. Example: 1000 free blocks of 4096 bytes give
	 * 4,096,000; a 4,000,000-byte file leaves 96,000 and returns true, while a file of exactly
	 * 4,096,000 leaves 0 and returns false.
	 */
	public static boolean checkSDSpaceAvailable(long fileSize) {
		StatFs stat = new StatFs(storagePath);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		availableSpace = availableBlocks * blockSize - fileSize;

		return availableSpace > 0;
	}

	/**
	 * Shown when back is pressed after progress has been reported; the buttons and cancellation
	 * each go to their own listener, with this activity passed in.
	 */
	private void showCancelDialog() {
		TextView customTitle = new TextView(this);

		// The bundled Arabic font is used only when the platform lacks Arabic support and the font
		// loads.
		if (IGP.IsLanguage("AR")) {
			if (!IGP.IsSupportAR()) {
				Typeface tf = IGP.getArabicFont();
				if (tf != null)
					customTitle.setTypeface(tf);
			}
			customTitle.setGravity(Gravity.RIGHT);
		}

		final String msgCan = IGP.getIGPString(IGP.genericIndexG);
		customTitle.setText(Html.fromHtml(msgCan));
		customTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		customTitle.setPadding(10, 10, 10, 10);

		new AlertDialog.Builder(this)
				.setView(customTitle)
				.setPositiveButton(IGP.getIGPString(IGP.genericIndexE),
						new DownloadStopClickListener(this))
				.setNegativeButton(IGP.getIGPString(IGP.genericIndexF),
						new DownloadCancelClickListener(this))
				.setOnCancelListener(new DownloadCancelListener(this)).show();
	}

	/**
	 * Synchronous GET of BASE_URL plus the prepared query. Returns true only when the status field
	 * is 10003 and a URL follows it. Known failure codes fill errorMessage. Every other failure,
	 * including any exception, returns false. It blocks, so it belongs on a background thread.
	 */
	public static boolean getDownloadLinkResult() {
		try {
			// Cleared first so that callers never see values from an earlier attempt.
			responseCode = -1;
			responseBody = "";

			String urlString = IGPConfig.BASE_URL + "?" + downloadRequestQuery;
			URL url = null;
			try {
				url = new URL(urlString);
			} catch (MalformedURLException e1) {
				return false;
			}
			HttpURLConnection con = null;
			try {
				con = (HttpURLConnection) url.openConnection();
			} catch (IOException e1) {
				return false;
			}

			con.setRequestProperty("Connection", "Keep-Alive");

			// Only the connect phase is limited, to 3 s; no read timeout is set here.
			con.setConnectTimeout(3000);

			try {
				con.setRequestMethod("GET");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}

			con.setDoOutput(false);
			con.setDoInput(true);
			con.setUseCaches(false);

			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			con.setRequestProperty("x-up-gl-hdidfv", Device.getHDIDFV());
			String phoneModel = "0";
			phoneModel = IGP.getAppProperty("PHONE-MODEL");
			if (phoneModel == null || phoneModel.equals(""))
				phoneModel = "0";
			// The game tag goes out as the user agent only when no phone model is configured.
			if (phoneModel.equals("0")) {
				con.setRequestProperty("user-agent", IGP.gameTag);
			}
			con.setRequestProperty("x-up-gl-project", "javafreemiumdigp");

			// The credentials header is sent only when a credential exists.
			if (IGP.getAnonymousCredential() != null)
				con.setRequestProperty("x-anon-credentials",
						IGP.getAnonymousCredential());

			try {
				con.connect();
			} catch (IOException e1) {
				e1.printStackTrace();
				return false;
			}

			try {
				responseCode = con.getResponseCode();
			} catch (IOException e1) {
				return false;
			}

			if (responseCode == HttpURLConnection.HTTP_OK) {

				try {
					responseBody = IGPUtils.convertStreamToString(con
							.getInputStream());

					String res = responseBody;

					int i = res.indexOf("|");
					int j = -1;
					if (i > 0)
						j = res.indexOf("|", i + 1);

					String result;

					if (j > i)
						result = res.substring(i + 1, j);
					else
						result = res.substring(i + 1);

					// compareTo returning 0 means the strings are equal.
					if (result.compareTo("10003") == 0) {
						// Success here
						i = j + 1;
						j = res.indexOf("|", i);

						if (j > 0) {
							// The download url follows the next separator
							i = j;
							String url2 = res.substring(i + 1);
							downloadUrl = url2;
						} else {
							errorMessage = "Failure, Can't get URLs download.";
							return false;
						}
					} else {
						// Codes not listed here leave errorMessage unchanged but still return
						// false.
						if (result.compareTo("00001") == 0)
							errorMessage = "Failure, the security code provided is not compliant.";
						else if (result.compareTo("00003") == 0)
							errorMessage = "Failure, Parameter are missing.";
						else if (result.compareTo("00004") == 0)
							errorMessage = "Failure, the request is invalid.";
						else if (result.compareTo("00006") == 0)
							errorMessage = "Failure, the product id is missing or invalid.";
						else if (result.compareTo("00007") == 0)
							errorMessage = "Failure, the platform id is missing or invalid.";
						else if (result.compareTo("00010") == 0)
							errorMessage = "Failure, the x-up-gl-acnum or x-up-gl-imei HTTP header values is missed or invalid.";
						else if (result.compareTo("00011") == 0)
							errorMessage = "Failure, the x-anon-credentials is missed or invalid.";
						else if (result.compareTo("00012") == 0)
							errorMessage = "Failure, the igp_type parameter is missed or invalid.";
						else if (result.compareTo("00400") == 0)
							errorMessage = "Failure, Download URL could not be generated. (System error)";
						else if (result.compareTo("00401") == 0)
							errorMessage = "Failure, Download token could not be found for this user.";
						return false;
					}
				} catch (IOException e1) {
					return false;
				} finally {
					// Disconnects on both the success path and the read-failure path.
					if (con != null)
						con.disconnect();
				}
			} else {
				// A non-200 status fails without setting errorMessage.
				con.disconnect();
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Callable from any thread; ProgressUpdater runs on mainHandler's thread.
	 */
	public static void updateProgressBar(int val, String text) {
		mainHandler.post(new ProgressUpdater(val, text));
	}

	@Override
	public void onResult(int result) {
		// On STATE_OK with the file present, the activity closes, an event may be tracked, and the
		// installer starts. If the file is absent, the activity stays open. STATE_NO_SPACE and
		// every other result finish with result 102.
		if (result == DownloadFiles.STATE_OK) // Call to install apk
		{
			if (fileName != "" || fileName != null) {
				try {
					File file = new File(storagePath + "/" + fileName);

					if (file.exists()) {
						// closeActivity may already have finished this activity, so the install
						// intent is started from IGP.currentActivity instead.
						closeActivity();
						if (IGPConfig.networkCheck) {
							int iValue = (gameListType == 0 ? 234551 : 234552);
							int evtID = (IGP.needsRefresh ? 234550 : 234549);

							IGP.trackEvent(
									51909,
									evtID,
									IGP.groupName,
									gameCode,
									iValue,
									gameIndex + 1,
									216527,
									238557);

						}

						Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri fileUri = Uri.fromFile(file);
						if (Build.VERSION.SDK_INT >= 24) {
							fileUri = FileProvider.getUriForFile(
									SUtils.getContext(),
									SUtils.getApplicationContext()
											.getPackageName()
											+ ".provider",
									file);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
						intent.setDataAndType(fileUri,
								"application/vnd.android.package-archive");
						intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
						intent.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);
						intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME,
								getApplicationInfo().packageName);
						IGP.currentActivity.startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		} else if (result == DownloadFiles.STATE_NO_SPACE) {
			setResult(102);
			finish();
		} else {
			setResult(102);
			finish();
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts, because read-only media cannot take downloads.
	 */
	public boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			return true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			return false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			return false;
		}
	}

	/**
	 * Creates the folder when missing, ignores the mkdirs result and returns the path regardless;
	 * clearTempDownloads uses the same folder name.
	 */
	public String getTempDownloadPath() {
		File file = new File(IGPUtils.GetStorePath() + "/" + IGP.igpCode
				+ "_Tempdownload");
		file.mkdirs();

		return file.getAbsolutePath();
	}

	/**
	 * File.delete fails on non-empty directories, so only plain files and empty subfolders are
	 * removed.
	 */
	public void clearTempDownloads() {
		File tempDownloadPath = new File(IGPUtils.GetStorePath() + "/"
				+ IGP.igpCode + "_Tempdownload");
		if (tempDownloadPath.exists() && tempDownloadPath.isDirectory()) {
			File[] files = tempDownloadPath.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Builds a custom confirmation dialog on currentActivity from the dialog_download layout.
	 * Agree and disagree each get a listener holding the dialog, and cancelling goes to
	 * DownloadFinishCancelListener.
	 */
	public void showDownloadDialog() {
		LayoutInflater li = currentActivity.getLayoutInflater();

		View layout = li.inflate(R.layout.dialog_download, null);

		AlertDialog.Builder adb = new AlertDialog.Builder(currentActivity);

		TextView tvMessage = (TextView) layout.findViewById(R.id.alert_message);

		TextView tvSize = (TextView) layout.findViewById(R.id.alert_size);
		TextView tvWarning = (TextView) layout.findViewById(R.id.alert_warning);

		TextView tvNote = (TextView) layout.findViewById(R.id.alert_note);

		Button btAgree = (Button) layout.findViewById(R.id.alert_btagree);
		Button btDisagree = (Button) layout.findViewById(R.id.alert_btdisagree);

		if (IGP.IsLanguage("AR")) {
			if (!IGP.IsSupportAR()) {
				Typeface tf = IGP.getArabicFont();
				if (tf != null) {
					tvMessage.setTypeface(tf);
					tvSize.setTypeface(tf);
					tvWarning.setTypeface(tf);
					tvNote.setTypeface(tf);
					btAgree.setTypeface(tf);
					btDisagree.setTypeface(tf);
				}
			}
			tvMessage.setGravity(Gravity.RIGHT);
			tvSize.setGravity(Gravity.RIGHT);
			tvWarning.setGravity(Gravity.RIGHT);
			tvNote.setGravity(Gravity.RIGHT);
			btAgree.setGravity(Gravity.RIGHT);
			btDisagree.setGravity(Gravity.RIGHT);

		}

		// Per-game strings start at genericIndexP and are offset by gameIndex, so game 2 uses
		// genericIndexP + 2.
		String defaultMessage = IGP.getIGPString(IGP.genericIndexP + gameIndex);
		tvMessage.setText(Html
				.fromHtml(dialogMessage.equals("") ? defaultMessage
						: dialogMessage));

		String tempString;
		DecimalFormat df = new DecimalFormat("0.00"); // download size in MB (2 digits after point is enough)
		// Example: 5,242,880 bytes / 1024 / 1024 shows "5.00 MB", and 1,500,000 bytes shows "1.43
		// MB".
		tempString = df.format(downloadSize / 1024.0 / 1024.0) + " MB";

		tvSize.setText(Html.fromHtml(IGP.getIGPString(IGP.genericIndexC) + " " + tempString));
		String txt = IGP.getIGPString(IGP.genericIndexA);
		tvWarning.setText(Html.fromHtml("<b>" + IGP.getIGPString(IGP.genericIndexB)
				+ " " + txt + " *</br>"));
		tvNote.setText(Html.fromHtml("<b>* " + IGP.getIGPString(IGP.genericIndexY)
				+ "</b> " + IGP.getIGPString(IGP.genericIndexZ)));

		btAgree.setText(Html.fromHtml(IGP.getIGPString(IGP.genericIndexD)));
		btDisagree.setText(Html.fromHtml(IGP.getIGPString(IGP.genericIndexU)));

		// Applied after the Arabic branch, so the message and buttons end up centred while size,
		// warning and note keep right alignment.
		tvMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		btAgree.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		btDisagree.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

		final AlertDialog dialog = adb.create();

		btAgree.setOnClickListener(new DownloadStartClickListener(this, dialog));

		btDisagree.setOnClickListener(new DownloadDismissClickListener(this, dialog));

		dialog.setOnCancelListener(new DownloadFinishCancelListener(this));
		// Zero spacing lets the custom layout fill the dialog.
		dialog.setView(layout, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * With showBanner on, this activity finishes before IGPScreenshot is brought back; with it
	 * off, the screen is started first and then this activity finishes. IGPScreenshot is restarted
	 * only when useCache is off, and the flags reuse an existing instance.
	 */
	public void closeActivity() {
		if (IGPConfig.showBanner) {
			finish();
		}

		if (!IGPConfig.useCache) {
			Intent igpIntent = new Intent(this, IGPScreenshot.class);
			igpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			startActivity(igpIntent);
		}

		if (!IGPConfig.showBanner) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (IGPConfig.verifyServer) {
			finishRequested = true;
		}

		downloadThread = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first, since the dialog and static helpers use it.
		currentActivity = this;

		IGPDownloadFreemium.this.setContentView(R.layout.activity_download);

		// Leftovers from earlier runs are removed only when storage is writable.
		if (isExternalStorageMounted())
			this.clearTempDownloads();

		// Statics outlive the activity, so state from a previous instance is reset here.
		downloadTask = null;

		finishRequested = false;
		downloadSize = 0;

		// The extras must be present; gameIndex is read before the link request starts.
		gameIndex = this.getIntent().getExtras().getInt("GAME_INDEX");
		requestDownloadLink(this.getIntent().getExtras().getString("PAGE_CODE"));
		gameCode = this.getIntent().getExtras().getString("GAME_CODE");

		gameListType = this.getIntent().getExtras().getInt("GAME_LIST");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean eventProcessed = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && IGPConfig.verifyServer) {
			if (downloadTask != null) {
				if (DownloadFiles.progressReported) {
					DownloadFiles.paused = true;
					showCancelDialog();
				} else {
					downloadTask.cancel(true);
					finish();
				}
			} else {
				finishRequested = true;
				finish();
			}

		} else {
			eventProcessed = super.onKeyUp(keyCode, event);
		}

		return eventProcessed;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume.
		LowProfileListener.ActivateImmersiveMode(this);
	}
}
