/*
 * Owns the pop-up WebView and its container and tracks their state in four flags that
 * GetPopUpsViewState reads. ShowComponent is the core: it records the request, rebuilds the
 * WebView from scratch on both show and hide, and settles visibility on the UI thread. The nested
 * ViewClient then reacts to page events by updating the same flags, hiding the view and reporting
 * to native code through PopUpsBridgeClass. Methods here touch views directly, so they are meant
 * to run on the UI thread.
 */
package com.solsatra.popupslib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solsatra.android.GloftANPH.GLUtils.TopLayer;
import com.solsatra.popupslib.PopUpsManager.PopUpsError;
import com.solsatra.popupslib.PopUpsManager.ViewState;

import popups.view.helpers.ChromeClient;

public class PopUpsViewComponent {

	/**
	 * Pixel placement for the WebView: x and y become the container's padding, and width and
	 * height become the WebView's layout size.
	 */
	public class ViewBounds {
		public int x, y, width, height;
		
		public ViewBounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}
	
	public RelativeLayout container;
	public WebView webView;
	public RelativeLayout.LayoutParams layoutParams;

	public PopUpsManager manager;
	
	public ViewClient viewClient;
	public ViewBounds bounds;
		
	/**
	 * Set by every ShowComponent call; onPageFinished uses it to choose the visibility.
	 */
	public boolean visibleRequested = false;
	/**
	 * Tracks whether the last visibility change made the WebView visible.
	 */
	public boolean shown = false;
	public boolean navigating = false;
	/**
	 * Set by onPageFinished and cleared by onLoadFailed.
	 */
	public boolean pageLoaded = false;
	
	public PopUpsViewComponent(PopUpsManager mng) {
		manager = mng;
	}
	
	public void evaluateJavascript(final String code) {
		final String callString = "javascript:" + code;
		// The code is loaded as a javascript: URL on the UI thread; if the WebView is destroyed
		// before the runnable runs, the code is dropped.
		manager.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (webView != null) {
					webView.loadUrl(callString);
				}
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	public final void createWebView() {
		// Needs bounds, manager.activity and manager.layout to be set beforehand; bounds comes
		// from SetPopUpsViewSize.
		container = new RelativeLayout(manager.activity);
		container.setPaddingRelative(bounds.x, bounds.y, 0, 0);
		android.widget.RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		manager.layout.addView(container, containerParams);
		viewClient = new ViewClient();
		webView = new WebView(manager.activity);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setSupportZoom(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLightTouchEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webView.setWebViewClient(viewClient);
		webView.setWebChromeClient(new ChromeClient(this));
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// The WebView starts fully transparent and hidden, and stays so until a page finishes
		// loading while a show is requested.
		webView.setBackgroundColor(0x00000000);
		webView.setVisibility(View.GONE);
		// Before Lollipop the WebView is drawn in a software layer.
		boolean use_software_layer = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP;
		if (use_software_layer) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		layoutParams = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		container.addView(webView, layoutParams);
		TopLayer.Present(container);
		webView.bringToFront();
		PopUpsBridgeClass.Log(1, "Creating web view",
				"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 169);
	}
	
	@SuppressWarnings("deprecation")
	public final void destroyWebView() {
		if (webView != null) {
			webView.setVisibility(View.GONE);
			manager.layout.removeView(container);
			container = null;
			webView.destroy();
			webView = null;
		}
		if (viewClient != null) {
			viewClient = null;
		}
	}
	
	public final void onLoadFailed(ViewClient client, String url) {
		// Clearing pageLoaded makes GetPopUpsViewState report invisible (1) while no show is
		// requested.
		client.loadFailed = true;
		pageLoaded = false;
		PopUpsBridgeClass.Log(3, "failed loading url" + url,
				"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 328);
		PopUpsBridgeClass.OnErrorMessage(PopUpsError.E_UNDEFINED.value);
		if (shown)
			HideComponnet();
	}

	public final boolean handleAssetUrl(String url) {
		// Every navigation the page attempts ends here: the pop-up hides and the URL is reported
		// to native code instead of being loaded.
		HideComponnet();
		PopUpsBridgeClass.OnAssetTracking(url);
		return true;
	}
	
	public final void onNavigate(ViewClient client, String url) {
		PopUpsBridgeClass.Log(1, "navigating to " + url,
				"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 362);
		client.loadFailed = false;
		client.loading = false;
		navigating = true;
	}

	public void HideComponnet() {
		// Hiding also rebuilds a blank WebView through ShowComponent, and invisible (1) is then
		// reported to native code even when ShowComponent returned early.
		ShowComponent(false, "");
		try {
			if (container != null)
				container.setClickable(false);
			
		} catch (Exception e) {
			PopUpsBridgeClass.Log(3, new StringBuilder("HideComponent error: ").append(e.getMessage()).toString(),
					"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 310);
		}
		PopUpsBridgeClass.OnViewState(ViewState.E_VS_INVISIBLE.value);
	}

	public PopUpsError ShowComponent(final boolean show, final String url) {
		visibleRequested = show;
		PopUpsError error = PopUpsError.E_UNDEFINED;
		PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() start",
				"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 182);
		// Hiding when there is no WebView returns -1 without queuing any visibility change.
		if (false == show && null == webView) {
			PopUpsBridgeClass.Log(2, "PopUpsViewComponent.ShowComponent() error: (false == bShow && null == webView) is true",
					"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 186);
			return error;
		}
		if (show) {
			PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() creating view",
					"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 193);
			// A show always starts from a fresh WebView, so the previous page and its state are
			// discarded before the URL loads.
			destroyWebView();
			createWebView();
			pageLoaded = false;
			if (webView != null) {
				PopUpsBridgeClass.Log(1, "PopUpsViewComponent.ShowComponent() loading file",
						"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 197);
				if (manager != null) {
					webView.loadUrl(url);
					error = PopUpsError.E_SUCCESSFUL;
				}
			} else {
				error = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
			}
		}
		webView.getVisibility();
		// After a hide, a new empty WebView replaces the old one, ready for the next show; webView
		// is non-null here because of the early return above.
		if (!show) {
			destroyWebView();
			createWebView();
		}
		// When called from the UI thread, as ShowPopUpsView does, this runs at once. With no
		// finished page the view stays hidden even on a show; onPageFinished later makes it
		// visible if visibleRequested is still true.
		manager.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (pageLoaded) {
					PopUpsBridgeClass.Log(1, (true == show) ? "PopUpsViewComponent.ShowComponent() runOnUiThread: show: true" : "PopUpsViewComponent.ShowComponent() runOnUiThread: show: false",
							"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java",
							(true == show) ? 218 : 220);
					webView.setVisibility(show ? View.VISIBLE : View.GONE);
					shown = show;
				} else {
					PopUpsBridgeClass.Log(1, "setting visibility ",
							"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 225);
					webView.setVisibility(View.GONE);
					shown = false;
				}
			}
		});
		return error;
	}

	public class ViewClient extends WebViewClient {
		public boolean loading;
		public boolean loadFailed;

		public ViewClient() {
			loading = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself.
			return handleAssetUrl(url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap icon) {
			onNavigate(this, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs while loading and loadFailed are false, which onNavigate sets on every page start.
			if (false == loading && false == loadFailed) {
				// Visible (2) is reported to native code whether or not a show was requested.
				PopUpsBridgeClass.OnViewState(ViewState.E_VS_VISIBLE.value);
				PopUpsBridgeClass.Log(1, "Page finished loading " + url,
						"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 340);
				int visibility = view.getVisibility();
				
				if (false == visibleRequested) {
					PopUpsBridgeClass.Log(2, "Control not visible",
							"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 345);
					visibility = View.GONE;
					shown = false;
				} else {
					PopUpsBridgeClass.Log(1, "Control visible",
							"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 349);
					visibility = View.VISIBLE;
					shown = true;
				}

				pageLoaded = true;
				PopUpsBridgeClass.Log(1, "Setting visibility " + visibility + " expected 0",
						"D:/Projects/ANPH/release/sources/libs/PopupsLib/src/PopUpsLib/os/android/PopUpsViewComponent.java", 355);
				view.setVisibility(visibility);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error is treated as a failed page through onLoadFailed.
			onLoadFailed(this, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Defers to the default WebViewClient handling, which cancels the load.
			super.onReceivedSslError(view, handler, error);
		}
	}
}
