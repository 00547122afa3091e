/*
 * Holds the single shared state for the pop-up: the host Activity and layout, the view component,
 * and the error and view-state codes that are exchanged with native code as ints. GetInstance
 * creates the manager lazily, while IsPopupShow and handleBackKey read the instance without
 * creating it.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.RelativeLayout;

public class PopUpsManager{
	public enum PopUpsError {
		E_UNDEFINED(-1),
		E_SUCCESSFUL(0),
		E_FILE_NOT_VALID(1),
		E_FILE_DOWNLONDING(2),
		E_FILE_DOWNLOND_FAILED(3),
		E_BRIDGE_CLASS_NEVER_INIT(4), 
		E_UNZIP_FAILED(5),
		E_FAILED_TO_CREATE_WEBVIEW(6);
		
		public final int value;
	
		private PopUpsError(int value) {
			this.value = value;
		}
	}

	public enum ViewState {
		E_VS_UNDEFINED(-1),
		E_VS_NOT_DOWNLOAD(0),
		E_VS_INVISIBLE(1),
		E_VS_VISIBLE(2);
		
		public final int value;
	
		private ViewState(int value) {
			this.value = value;
		}
	}
	
	public static PopUpsManager instance;
	public RelativeLayout layout;
	public Activity activity;
	public ProgressDialog progress = null;
	public PopUpsViewComponent viewComponent = null;

	public static PopUpsManager GetInstance() {
		if (instance == null) {
			instance = new PopUpsManager();
		}
		return instance;
	}
	
	public static boolean IsPopupShow(){
		return instance != null &&
				instance.GetPopUpsViewState() == ViewState.E_VS_VISIBLE.value;
	}
	
	public static boolean handleBackKey() {
		if(instance != null && instance.viewComponent != null
				&& instance.viewComponent.webView != null
				&& instance.viewComponent.visibleRequested == true) {
			// The method returns false in every case, so the caller still handles the key even
			// when the page was asked to exit.
			instance.viewComponent.evaluateJavascript("redir('exit:');");
		}
		return false;
	}

	public int GetPopUpsViewState() {
		ViewState state = ViewState.E_VS_UNDEFINED;

		if (viewComponent != null) {
			// The state is visible (2) only when a WebView exists and a show was requested.
			// Otherwise it is invisible (1) if a page is loaded but not shown, a navigation is
			// under way, or nothing has loaded yet; in all other cases it is -1. Example: no
			// WebView, pageLoaded true and not navigating gives -1.
			if (viewComponent.webView == null || !viewComponent.visibleRequested) {
				if ((viewComponent.webView != null && viewComponent.shown == false && viewComponent.pageLoaded == true)
						|| viewComponent.navigating == true || viewComponent.pageLoaded == false) {
					state = ViewState.E_VS_INVISIBLE;
				}
			} else {
				state = ViewState.E_VS_VISIBLE;
			}
		}

		return state.value;
	}
}
