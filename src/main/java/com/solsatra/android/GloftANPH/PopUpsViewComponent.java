/*
 * Owns a `WebView` placed inside a full-screen container that is added to the manager's layout. It
 * loads a page by URL and handles link clicks by their scheme prefix. `showComponent` rebuilds the
 * web view on every call: `true` loads the given file, and `false` leaves an empty hidden view.
 * The final visibility is applied in `onPageFinished` or by a UI-thread task. The web client calls
 * back into `onPageStarted`, `shouldOverrideUrl`, `onPageFinished` and `onPageError`, and the
 * client's `pageFinished` and `sslBlocked` flags suppress later finish events. Script calls are
 * posted to the web view's queue.
 */
package com.solsatra.android.GloftANPH;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solsatra.android.GloftANPH.GLUtils.TopLayer;
import com.solsatra.ingamebrowser.InGameBrowser;

import java.util.Locale;

public class PopUpsViewComponent {

	
    WebView webView;
	private PopUpsWebViewClient webClient;
		
	RelativeLayout container;
	String redirectSuffix;
	PopUpsManager manager;
	PopUpsRect bounds;
    LayoutParams layoutParams;
    /**
     * Set by each showComponent call; it decides visibility in onPageFinished and takes precedence
     * in getViewState.
     */
    private boolean visibleRequested = false;
	/**
	 * True only after a page finished while a show was requested, or, when set elsewhere in the
	 * package, by code not shown here.
	 */
	boolean controlVisible = false;
	private boolean navigating = false;
	boolean pageFinished = false;
	private boolean loadDone = false;
	private boolean visibilityApplied = false;

	private final boolean initialized = true;

	/**
	 * Kept so that every rebuilt web view gets the same background; 0 is fully transparent ARGB.
	 */
	private int backgroundColor = 0x00000000;

	/**
	 * The view starts GONE with the last requested background, transparent by default. Only
	 * onPageFinished makes it visible.
	 */
	private void configureWebView(WebView view) {
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setAppCacheEnabled(false);
		view.getSettings().setSupportZoom(false);
		view.getSettings().setDefaultTextEncodingName("utf-8");
		view.getSettings().setLightTouchEnabled(true);
		view.getSettings().setLoadsImagesAutomatically(true);
		view.setWebViewClient(this.webClient);
		view.setWebChromeClient(new PopUpsConsoleClient(this));
		view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		view.setHorizontalScrollBarEnabled(false);
		view.setVerticalScrollBarEnabled(false);
		view.setBackgroundColor(backgroundColor);
	    view.setVisibility(View.GONE);

	    // setLayerType exists only from API 11, so software rendering is forced only on those
	    // versions.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * bounds stays null until setBounds runs, and createWebView reads it, so setViewSize must come
	 * before showComponent(true). Survey URLs get nothing appended until setSurveyData.
	 */
	public PopUpsViewComponent(PopUpsManager manager) {	
		redirectSuffix = "";
		this.manager = manager;		
	}
		
	/**
	 * Marking the client finished makes its later onPageFinished return early. This path reports
	 * -1, and if the popup was shown it hides it, which rebuilds the web view.
	 */
	final void onPageError(PopUpsWebViewClient client, WebView view, int errorCode, String description, String failingUrl) {
		client.pageFinished = true;

		this.pageFinished = false;
		this.visibilityApplied = false;
		this.loadDone = true;

		Log(3, "failed loading url" + failingUrl, 389);

		PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getCode());

		if (this.controlVisible) {
			this.hideComponent();
		}
	}

	/**
	 * Resetting the client flags lets this page's finish event be processed. navigating is never
	 * set back to false in this class.
	 */
	void onPageStarted(PopUpsWebViewClient client, WebView view, String url, Bitmap favicon) {
		Log(1, "navigating to " + url, 423);

		client.pageFinished = false;
		client.sslBlocked = false;

		this.navigating = true;
	}

	/**
	 * Every link is consumed by returning true: it is tracked and the component is hidden first,
	 * then the link is dispatched by prefix. For example, "survey:abc" with suffix "_q" opens the
	 * survey "abc_q".
	 */
	final boolean shouldOverrideUrl(PopUpsWebViewClient client, WebView view, String url) {
		String urlToOpen = "";
		
		PopUpsBridgeClass.OnAssetTracking(url);
		hideComponent();
		
		if (url.startsWith("goto:")) {
			Log(1, "goto: prefix detected with url " + url, 342);
			hideComponent();
		} else if (url.startsWith("exit:") || url.startsWith("autoexit:")) {
			Log(1, "exit: prefix detected with url " + url, 347);
			// Marks the client so any finish event that follows is ignored.
			client.sslBlocked = true;
		} else if (url.startsWith("xpromo:")) {
			Log(1, "xpromo: prefix detected with url " + url, 350);
			manager.openExternalUrl(url.replace("xpromo:", ""));
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			Log(1, "http: prefix detected with url " + url, 353);
			manager.openExternalUrl(url);
		} else if (url.startsWith("browser:")) {
			// replace removes every occurrence of the prefix, not only the leading one.
			urlToOpen = url.replace("browser:", "");
		} else if (url.startsWith("survey:")) {
			urlToOpen = url.replace("survey:", "") + redirectSuffix;
			
			// The survey URL is empty only when both the remainder and the suffix are empty; that
			// case falls through, and nothing opens below.
			if(!urlToOpen.equals("")) {
				InGameBrowser.showCRMSurvey(urlToOpen);
				return true;
			}
		} else {
			// Unknown schemes are blocked in the same way as exit links.
			client.sslBlocked = true;
		}

		if (!urlToOpen.equals("")) {
			Log(1, "Redirect url: " + urlToOpen, 375);

			InGameBrowser.showInGameBrowserWithUrl(urlToOpen);
		}

		return true;
	}

	/**
	 * Pages finishing after an exit or unknown link, or after a load error, are ignored. Otherwise
	 * visibility follows visibleRequested, not the page.
	 */
	final void onPageFinished(PopUpsWebViewClient client, WebView view, String url) {
		if (client.sslBlocked || client.pageFinished) {
			return;
		}

		// Reported as visible even when no show was requested and the view stays hidden below.
		PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_VISIBLE.getCode());
		Log(1, "Page finished loading " + url, 401);

		// The value read here is overwritten in both branches.
		int visibility = view.getVisibility();
		if(visibleRequested == false) {
			Log(2, "Control not visible", 406);
			visibility = View.GONE;
			this.controlVisible = false;
		}
		else {
	    	Log(1, "Control visible", 410);
	    	this.controlVisible = true;
			visibility = View.VISIBLE;
	    }
		
        this.pageFinished = true;
        Log(1, "Setting visibility " + visibility + " expected " + View.VISIBLE, 416);
        
        view.setVisibility(visibility);

        this.visibilityApplied = true;
        this.loadDone = true;		
	}
	
	/**
	 * Detaches the container from the manager's layout before destroying the view, and drops the
	 * client so createWebView builds a new one.
	 */
	private void removeWebView() {
		// remove old web view
		if(webView != null) {
			webView.setVisibility(View.GONE);
			manager.getLayout().removeView(container);
			container = null;			
			webView.destroy();
			webView = null;
		}
				
		if(webClient != null) {
			webClient = null;
		}
	}
	
    
    /**
     * Only the size comes from bounds; the left and top offset is applied as container padding.
     */
    private LayoutParams createLayoutParams() {
        LayoutParams p = new LayoutParams(bounds.width, bounds.height);
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
        return p;
    }
	
	/**
	 * The container must exist before the web view is added to it, and configureWebView reads
	 * webClient, so the client is created before the view.
	 */
	private void createWebView() {
		createContainer();
		
		webClient = new PopUpsWebViewClient(this);
		webView = new WebView(manager.getActivity());
		configureWebView(webView);
				
		layoutParams = createLayoutParams();
		container.addView(webView, layoutParams);
		TopLayer.Present(container);

		webView.bringToFront();
		
		Log(1, "Creating web view", 182);
	}
	
	private void createContainer() {
		container = new RelativeLayout(manager.getActivity());
		container.setPaddingRelative(bounds.left, bounds.top, 0, 0);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		manager.getLayout().addView(container, p);
	}
	
	/**
	 * The checks run in order, so visibleRequested wins: right after showComponent(true) this
	 * reports 2 before the page has loaded. A fresh component with no page yet reports 1 through
	 * the last check.
	 */
	public int getViewState() {
		if (webView != null && visibleRequested == true) {
			return PopUpsManager.ViewState.E_VS_VISIBLE.getCode();
		} else if (webView != null && controlVisible == false && pageFinished == true) {
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
		} else if (navigating) {
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
		} else if(!pageFinished) {
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
		}

		return PopUpsManager.ViewState.E_VS_UNDEFINED.getCode();
	}

	public PopUpsManager.PopUpsError showComponent(boolean bShow, String file) {
        // Stored before anything else so that onPageFinished and getViewState see the new request.
        visibleRequested = bShow;
		PopUpsManager.PopUpsError error = PopUpsManager.PopUpsError.E_UNDEFINED;

		Log(1, "PopUpsViewComponent.ShowComponent() start", 195);
		
		// Hiding with no web view only logs; it returns -1 and posts no task.
		if (false == bShow && null == webView) {
			Log(2, "PopUpsViewComponent.ShowComponent() error: (false == bShow && null == webView) is true", 199);
		} else {
			if(bShow) {
				Log(1, "PopUpsViewComponent.ShowComponent() creating view", 206);
				removeWebView();
				createWebView();
				// Reset so that getViewState does not treat the new view as already finished.
				pageFinished = false;
				
				if(null != webView) {
					Log(1, "PopUpsViewComponent.ShowComponent() loading file", 210);
					if(manager != null) {
						webView.loadUrl(file);
						error = PopUpsManager.PopUpsError.E_SUCCESSFUL;
					}
				} else {
					error = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
				}
			}			
			
			int lastVisibility = webView.getVisibility();
			// Hiding rebuilds an empty, hidden web view instead of leaving none, so webView stays
			// non-null after a hide.
			if(false == bShow) {
				this.removeWebView();
				this.createWebView();
			}
			
			manager.getActivity().runOnUiThread(new PopUpsVisibilityTask(this, bShow));
		}
		
		// Only a successful show returns 0; a hide returns -1.
		return error;
	}
		
	public void sendControllerEvent(int id, double arg) {		
		// Locale.US keeps the decimal point: id 3 and arg 0.5 give "onControllerEvent(3,
		// 0.500000)".
		executeJavascript(String.format(Locale.US, "onControllerEvent(%d, %f)", id, arg));
	}
		
	private static void Log(int msgType, String message, int lineNumber) {
		PopUpsBridgeClass.Log(msgType, message, "PopUpsViewComponent.java", lineNumber);
	}
	
    /**
     * The new bounds are also used by the next createWebView; the layout refresh runs on the UI
     * thread.
     */
    public void setBounds(int left, int top, int width, int height) {
    	bounds = new PopUpsRect(this, left, top, width, height);
    	manager.getActivity().runOnUiThread(new PopUpsLayoutRefreshTask(this));
    }
    
    public void executeJavascript(String jScallback)
    {
    	if(webView!=null) {
    		// The "javascript:" prefix makes the loaded URL run as script in the current page.
    		String webAPI = "javascript:" + jScallback;
    		webView.post(new PopUpsLoadUrlTask(this, webAPI));
    	}
    }
    
    public void evaluateJavascript(String jScallback, long receiverId)
    {
		// Logs before the null check, so calls made with no web view still appear in the log.
		Log(1, "Calling Javascript: " + jScallback, 112);
                
    	if(webView != null) {
    		String webAPI = "javascript:" + jScallback;
    		webView.post(new PopUpsJavascriptTask(this, webAPI, receiverId));
    	}
    }
    
    /**
     * Like removeWebView, but this also removes the web view from its container before destroying
     * it.
     */
    public void release() {
		if (webView != null) {
			this.webView.setVisibility(View.GONE);
			this.manager.getLayout().removeView(this.container);
			this.container.removeView(this.webView);
		    this.webView.destroy();
		    this.webView = null;
		    this.container = null;
		}
		
		if(this.webClient != null) {
	    	this.webClient = null;	
	    }
    }

	public void setBackgroundColor(int a, int r, int g, int b) {
		// Color.argb packs the four components into one int, for example (255,0,0,0) gives opaque
		// black.
		backgroundColor = Color.argb(a, r, g, b);
		if (this.webView != null) {
			this.webView.setBackgroundColor(backgroundColor);
		}
	}

	public void setRedirectSuffix(String suffix) {
		redirectSuffix = suffix;
	}

	/**
	 * webClient is non-null whenever webView is, because both are created and cleared together.
	 * The exit is tracked and later finish events are suppressed before the task is posted.
	 */
	public Boolean requestExit() {
		if(webView != null && this.visibleRequested)
		{
			PopUpsBridgeClass.OnAssetTracking("exit:");
			this.webClient.sslBlocked = true;
			webView.post(new PopUpsControllerEventTask(this));
			return true;
		}
		return false;
	}

	/**
	 * Reports state 1 even when showComponent did nothing because there was no web view.
	 */
	public void hideComponent() {
		this.showComponent(false, "");
	    try {
	    	if (this.container != null) {
	    		this.container.setClickable(false);
	    	}
	    } catch (Exception exception) {
	        Log(3, "HideComponent error: " + exception.getMessage(), 332);
	    }

		PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getCode());
	}
}
