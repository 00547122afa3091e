/*
 * Static entry points the native layer calls to drive one HTML pop-up WebView, plus thin
 * forwarders that report events back to native code. The expected order is InitBridgeLibrary to
 * hand over the Activity and host layout, then InitPopUps to create the view component, then
 * SetPopUpsViewSize to give it bounds, then ShowPopUpsView; DestroyPopUps undoes all of it.
 * Everything goes through the PopUpsManager singleton, and work that touches views is moved to the
 * UI thread with runOnUiThread or WebView.post.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.popupslib.PopUpsManager.PopUpsError;

import popups.view.helpers.JavascriptRunnable;
import popups.view.helpers.LayoutRunnable;
import popups.view.helpers.ManagerStateRunnable;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class PopUpsBridgeClass {
	/**
	 * Kept apart from the manager's activity; DestroyPopUps clears only the manager's copy, so
	 * this one still serves later UI-thread calls.
	 */
	public static Activity activity;

	public static void InitBridgeLibrary(Activity mainActivity,
			RelativeLayout mainLayout) {
		PopUpsManager popUpsManager = PopUpsManager.GetInstance();
		if (mainActivity != null && mainLayout != null) {
			popUpsManager.activity = mainActivity;
			popUpsManager.layout = mainLayout;
		} else {
			// Missing arguments are reported to native code as -1 and leave the manager's previous
			// activity and layout in place.
			OnErrorMessage(PopUpsError.E_UNDEFINED.value);
		}
		activity = mainActivity;
	}

	public static boolean InitPopUps() {
		PopUpsManager popUpsManager = PopUpsManager.GetInstance();
		// Creates a fresh component on each call, with no WebView and no bounds yet.
		popUpsManager.viewComponent = new PopUpsViewComponent(popUpsManager);
		return true;
	}

	public static void DestroyPopUps() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PopUpsManager popUpsManager = PopUpsManager.GetInstance();
				PopUpsViewComponent popUpsView = popUpsManager.viewComponent;
				if (popUpsView != null && popUpsManager.activity != null) {
					WebView webView = popUpsView.webView;
					if (webView != null) {
						webView.setVisibility(View.GONE);
						popUpsView.manager.layout.removeView(popUpsView.container);
						popUpsView.container.removeView(popUpsView.webView);
						popUpsView.webView.destroy();
						popUpsView.webView = null;
						popUpsView.container = null;
					}
					if (popUpsView.viewClient != null) {
						popUpsView.viewClient = null;
					}
					// This already runs on the UI thread, so runOnUiThread executes the runnable
					// at once, before the manager fields below are cleared.
					popUpsManager.activity.runOnUiThread(new ManagerStateRunnable(popUpsManager, false, ""));

					// After this the manager needs InitBridgeLibrary and InitPopUps again before
					// another show.
					popUpsManager.viewComponent = null;
					popUpsManager.layout = null;
					popUpsManager.activity = null;
				}
			}
		});
	}

	public static void SetPopUpsViewSize(int x, int y, int width, int height) {
		PopUpsViewComponent popUpsView = PopUpsManager.GetInstance().viewComponent;
		if (popUpsView != null) {
			// createWebView reads these bounds, so they must be set before the first show;
			// ViewBounds is an inner class, hence the qualified new.
			popUpsView.bounds = popUpsView.new ViewBounds(x, y, width, height);
			popUpsView.manager.activity.runOnUiThread(new LayoutRunnable(popUpsView));
		}
	}

	public static void SetBackgroundColor(int a, int r, int g, int b) {
		PopUpsViewComponent popUpsView = PopUpsManager.GetInstance().viewComponent;
		if (popUpsView == null || popUpsView.webView == null) {
			return;
		}
		final WebView webView = popUpsView.webView;
		// Color.argb packs four components in the range 0 to 255, e.g. 255,0,0,0 gives opaque
		// black; the change is posted to the WebView's thread and skipped when no WebView exists yet.
		final int color = Color.argb(a, r, g, b);
		webView.post(new Runnable() {
			public void run() {
				webView.setBackgroundColor(color);
			}
		});
	}

	/**
	 * @return the error code of the show request
	 */
	public static int ShowPopUpsView(final String url) {
		PopUpsError error = PopUpsError.E_UNDEFINED;
		try {
			// The show runs on the UI thread while the caller blocks on get() for its result; when
			// called from the UI thread itself, runOnUiThread runs the task at once, so get() does
			// not wait.
			FutureTask<PopUpsError> futureTask = new FutureTask<PopUpsError>(
					new Callable<PopUpsError>() {
						public PopUpsError call() {
							PopUpsManager popUpsManager = PopUpsManager.GetInstance();
							PopUpsViewComponent popUpsView = popUpsManager.viewComponent;
							if (popUpsView == null) {
								PopUpsError result = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
								OnErrorMessage(result.value);
								return result;
							}
							return popUpsView.ShowComponent(true, url);
						}
					});
			activity.runOnUiThread(futureTask);
			error = futureTask.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			OnErrorMessage(error.value);
		} catch (Exception e) {
			OnErrorMessage(error.value);
		}
		return error.value;
	}

	public static void HidePopUpsView() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					PopUpsViewComponent popUpsView = PopUpsManager.GetInstance().viewComponent;
					if (popUpsView != null) {
						popUpsView.HideComponnet();
					}
				}
			});
		}
	}

	public static int PopUpsViewState() {
		return PopUpsManager.GetInstance().GetPopUpsViewState();
	}

	public static void CallJavascript(String funCall) {
		PopUpsViewComponent popUpsView = PopUpsManager.GetInstance()
				.viewComponent;
		if (popUpsView != null) {
			// Goes through the component's UI-thread queue, so the call is dropped if the WebView
			// is gone by the time it runs.
			popUpsView.evaluateJavascript(funCall);
		}
	}

	public static void EvaluateJavascript(String code, long callId) {
		PopUpsViewComponent popUpsView = PopUpsManager.GetInstance()
				.viewComponent;
		if (popUpsView != null) {
			String message = "Calling Javascript: " + code;
			Log(1, message,
					"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 104);
			if (popUpsView.webView != null) {
				String callString = "javascript:" + code;
				// callId travels with the code to JavascriptRunnable on the WebView's own message
				// queue.
				popUpsView.webView.post(new JavascriptRunnable(popUpsView, callString, callId));
			}
		}
	}

	public static void OnControllerEvent(int player, double intensity) {
		PopUpsViewComponent popUpsView = PopUpsManager.GetInstance()
				.viewComponent;
		// Example: player 1 with intensity 0.5 builds onControllerEvent(1, 0.500000), since %f
		// prints six decimals.
		String code = "onControllerEvent("
				.concat(String.format(Locale.US, "%d, %f", player, intensity))
				.concat(")");
		if (popUpsView != null) {
			popUpsView.evaluateJavascript(code);
		}
	}

	public static void onScreenSizeChanged() {
		// Makes sure the manager exists before notifying native code
		PopUpsManager.GetInstance();
		nativeOnScreenSizeChanged();
	}
	
	/* CPP callback methods */

	public static void Log(int logLevel, String logMessage, String fileName, int lineNumber) {
		// Each forwarder below passes its arguments unchanged to a native method; a missing native
		// implementation surfaces as UnsatisfiedLinkError.
		nativeLog(logLevel, logMessage, fileName, lineNumber);
	}

	public static void OnErrorMessage(int errorCode) {
		nativeOnErrorMessage(errorCode);
	}

	public static void OnViewState(int viewState) {
		nativeOnViewState(viewState);
	}

	public static void OnJavaScriptEvaluation(String functionCall, long callId) {
		nativeOnJavaScriptEvaluation(functionCall, callId);
	}

	public static void OnDownloadState(int downloadState) {
		nativeOnDownloadState(downloadState);
	}

	public static void OnAssetTracking(String asset) {
		nativeOnAssetTracking(asset);
	}

	/* Native Methods */
	public static native void nativeLog(int logLevel, String logMessage,
											String fileName, int lineNumber);
	public static native void nativeOnErrorMessage(int errorCode);
	public static native void nativeOnViewState(int viewState);
	public static native void nativeOnJavaScriptEvaluation(String functionCall, long callId);
	public static native void nativeOnDownloadState(int downloadState);
	public static native void nativeOnAssetTracking(String asset);
	public static native void nativeOnScreenSizeChanged();
}
