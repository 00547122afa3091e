/*
 * Static entry points between native code and the Java pop-up layer. The `native*` methods are
 * wrapped in plain static forwarders that Java code uses to report events to native code, while
 * the remaining methods delegate to the `PopUpsManager` singleton. `InitBridgeLibrary` must run
 * first because it stores the activity that several methods use to post work to the UI thread.
 * `ShowPopUpsView` blocks its caller until the UI thread has run the show request, then returns
 * that result as an int code.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import java.util.concurrent.FutureTask;

public class PopUpsBridgeClass
{
	
	/**
	 * Set only by InitBridgeLibrary. DestroyPopUps and ShowPopUpsView use it without a null check,
	 * so they need that call first.
	 */
	static Activity activity = null;
	
    public static native void nativeOnScreenSizeChanged(int orientation);
	/**
	 * The manager reads its stored activity's current orientation and passes it to
	 * nativeOnScreenSizeChanged, so this needs InitBridgeLibrary first.
	 */
	public static void onScreenSizeChanged() {
		PopUpsManager.GetInstance().notifyScreenSizeChanged();
	}
	
	
    public static native void nativeOnJavaScriptEvaluation(String result, long receiverId);
    public static void OnJavaScriptEvaluation(String result, long receiverId) {
    	nativeOnJavaScriptEvaluation(result, receiverId);
    }
    
    public static native void nativeOnAssetTracking(String tag);
    public static void OnAssetTracking(String tag) {
    	nativeOnAssetTracking(tag);
    }
    
    public static native void nativeLog(int msgType, String message, String fileName, int lineNumber);
    public static void Log(int msgType, String message, String fileName, int lineNumber) {
    	nativeLog(msgType, message, fileName, lineNumber);
    }
		
	public static native void nativeOnDownloadState(int state);
	public static void OnDownloadState(int state)
	{
		PopUpsBridgeClass.nativeOnDownloadState(state);
	}

	public static native void nativeOnErrorMessage(int error);
	public static void OnErrorMessage(int error)
	{
		PopUpsBridgeClass.nativeOnErrorMessage(error);
	}

	public static native void nativeOnViewState(int state);
	public static void OnViewState(int state)
	{
		PopUpsBridgeClass.nativeOnViewState(state);
	}

	public static void CallJavascript(String jScallback) {
		PopUpsManager.GetInstance().executeJavascript(jScallback);
	}
	
	public static void EvaluateJavascript(String jScallback, long receiverId) {
		PopUpsManager.GetInstance().evaluateJavascriptWithId(jScallback, receiverId);
	}

	/**
	 * Posts the task to the UI thread and returns at once without waiting for it.
	 */
	public static void DestroyPopUps() {
		activity.runOnUiThread(new PopUpsRefreshTask());
	}

	public static void SetDataSurvey(String suffix) {
		PopUpsManager.GetInstance().setSurveyData(suffix);
	}
	
	/**
	 * The manager forwards straight to its view component, so InitPopUps must have run first.
	 */
	public static void OnControllerEvent(int id, double arg) {
		PopUpsManager.GetInstance().sendControllerEvent(id, arg);
	}
	
	/**
	 * Returns a PopUpsManager.ViewState code, -1 when no component exists.
	 */
	public static int PopUpsViewState() {
		return PopUpsManager.GetInstance().getViewState();
	}
	
	/**
	 * Unlike DestroyPopUps, this does nothing before InitBridgeLibrary has stored an activity.
	 */
	static public void HidePopUpsView()	{
    if (activity != null)
      activity.runOnUiThread(new PopUpsStopTask());
	}

	/**
	 * Always returns true, because a constructor never yields null. It replaces any existing
	 * component.
	 */
	static public boolean InitPopUps() {
		return PopUpsManager.GetInstance().createComponent();
	}
	
	/**
	 * The manager keeps its previous values and reports error -1 if either argument is null, but
	 * the activity is stored here regardless.
	 */
	static public void InitBridgeLibrary(Activity newActivity, RelativeLayout parent) {
		  
		PopUpsManager.GetInstance().init(newActivity, parent);
		activity = newActivity;
	}
  	
	static public void SetPopUpsViewSize(int left, int top, int width, int height) {
		PopUpsManager.GetInstance().setViewSize(left, top, width, height);
	}

	/**
	 * If called on the UI thread, runOnUiThread runs the task immediately, so get() returns
	 * without waiting; from any other thread the caller blocks until the task runs.
	 */
	static public int ShowPopUpsView(String zipFile) {
	    PopUpsManager.PopUpsError error = PopUpsManager.PopUpsError.E_UNDEFINED;

		try {
			FutureTask<PopUpsManager.PopUpsError> future = new FutureTask<PopUpsManager.PopUpsError>(new PopUpsErrorCallable(zipFile));
			activity.runOnUiThread(future);		
			// get() wraps an exception thrown by the callable in an ExecutionException, which the
			// catch below absorbs, leaving the E_UNDEFINED code -1.
			error = future.get();
		} catch (Exception exception) {} 

		return error.getCode();
	}

	/**
	 * Logs with message type 1 before checking the argument; a null or empty url returns without
	 * starting anything.
	 */
	public static void OpenBrowser(final String url) {
		Log(1, "PopUpsAndroid",
				"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsBridgeClass.java", 63);
		PopUpsManager popUpsManager = PopUpsManager.GetInstance();
		if (url == null || url.isEmpty())
			return;

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Uses the manager's activity, so this needs InitBridgeLibrary; failures such as no
			// app able to handle the URL are swallowed.
			popUpsManager.activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The manager passes the components straight to its view component without a null check, so
	 * InitPopUps must have run.
	 */
	public static void SetBackgroundColor(int a, int r, int g, int b) {
		PopUpsManager.GetInstance().setBackgroundColor(a, r, g, b);
	}
}
