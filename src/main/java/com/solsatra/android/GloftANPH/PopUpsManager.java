/*
 * Process-wide singleton that holds the host activity, the parent layout and the single
 * `PopUpsViewComponent`. Bridge calls land here and are forwarded to the component, most of them
 * behind a null check. Calls are expected in the order `init`, then `createComponent`, then
 * `setViewSize`, before `showComponent`. `destroy` releases the component and clears all three
 * references. The two enums give the int codes that cross to native code.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

public class PopUpsManager {

	private RelativeLayout layout;
	Activity activity;
	ProgressDialog progressDialog;
	
	private int retryCount = 0;
	private int lastState = 0;
	private PopUpsViewComponent viewComponent = null;


	/**
	 * Unlike GetInstance, this never creates the singleton; it is true only when a manager exists
	 * and its component reports state 2.
	 */
	public static boolean IsPopupShow() {
		return instance != null && instance.getViewState() == ViewState.E_VS_VISIBLE.getCode();
	}
	
	
	private static PopUpsManager instance;
	
	private PopUpsManager() {}
	
	/**
	 * Created lazily on the first call and kept for the life of the process.
	 */
	public static PopUpsManager GetInstance() {
		if(instance == null)
			instance = new PopUpsManager();
		return instance;
	}

	/**
	 * Returns true when the component consumed the back press. It returns false when there is no
	 * manager or no component, so the caller should handle the key itself.
	 */
	public static boolean handleBackKey() {
		if(instance != null)
			return instance.dispatchBackKey();
		return false;
	}

	private boolean dispatchBackKey() {
		if(viewComponent != null)
			return viewComponent.requestExit();
		return false;
	}

	/**
	 * With no component, reports E_FAILED_TO_CREATE_WEBVIEW (code 6) to native code and also
	 * returns it.
	 */
	public PopUpsError showComponent(boolean bShow, String file) {
		PopUpsError error = PopUpsError.E_UNDEFINED;

		if (getViewComponent() == null) {
			error = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
			this.reportError(error.getCode());
		}
		else {
			error = getViewComponent().showComponent(bShow, file);
		}

		return error;
	}
	
	public void reportError(int error) {
		PopUpsBridgeClass.OnErrorMessage(error);
	}
	
	/**
	 * No null check here, unlike executeJavascript, so this needs createComponent first.
	 */
	public void sendControllerEvent(int id, double arg) {
		viewComponent.sendControllerEvent(id, arg);
	}

	public void setViewSize(int left, int top, int width, int height) {
		if(viewComponent != null)
			getViewComponent().setBounds(left, top, width, height);
	}
	
	/**
	 * Both arguments must be non-null; otherwise the earlier activity and layout stay in place and
	 * code -1 is reported.
	 */
	public void init(Activity newActivity, RelativeLayout parent) {
		if (newActivity != null && parent != null) {
			this.activity = newActivity;
			this.layout = parent;
		} else {
			this.reportError(PopUpsError.E_UNDEFINED.getCode());
		}		
	}
	
	public void executeJavascript(String jScallback) {
		if(viewComponent != null) {
			viewComponent.executeJavascript(jScallback);
		}
	}
	
	public void evaluateJavascriptWithId(String jScallback, long receiverId) {
		if(viewComponent != null) {
			viewComponent.evaluateJavascript(jScallback, receiverId);
		}
	}
	
	/**
	 * Needs the activity set by init; the url and flag go to a task run on the UI thread.
	 */
	public void openUrl(String url, boolean late) {
		activity.runOnUiThread(new PopUpsProgressTask(this, late, url));
	}

	public boolean createComponent() {
		viewComponent = new PopUpsViewComponent(this); 		
		return viewComponent == null ? false : true;
	}

	public void notifyScreenSizeChanged() {
		PopUpsBridgeClass.nativeOnScreenSizeChanged(activity.getResources().getConfiguration().orientation);
	}
	
	public void setBackgroundColor(int a, int r, int g, int b) {
		viewComponent.setBackgroundColor(a, r, g, b);
	}

	public void setSurveyData(String suffix) {
		viewComponent.setRedirectSuffix(suffix);
	}
	
	public void hideComponent() {
		if(viewComponent != null)
			getViewComponent().hideComponent();
	}

	/**
	 * A null or empty url is ignored. Any exception thrown by startActivity, such as when no app
	 * can handle the url, is swallowed.
	 */
	public void openExternalUrl(String url) {
		if(url == null || url.isEmpty())
			return;
		
		try
	    {
	        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        activity.startActivity (browserIntent); 
	    }
	    catch(Exception e)
	    {
	    }
	}

	/**
	 * Returns -1 when no component exists; otherwise returns the component's own state code.
	 */
	public int getViewState() {
		if (getViewComponent() != null) {
			return getViewComponent().getViewState();
		}

		return ViewState.E_VS_UNDEFINED.getCode();
	}

	/**
	 * Does nothing unless both a component and an activity exist. The order matters: openUrl still
	 * needs the activity, so the fields are cleared only after it has posted its task.
	 */
	public void destroy() {
		if(viewComponent != null && activity != null) {
			viewComponent.release();
			
			openUrl("", false);

			viewComponent = null;
			layout = null;
			activity = null;
		}
	}
	
	public PopUpsViewComponent getViewComponent() {
		return viewComponent;
	}
	
	public RelativeLayout getLayout() {
		return layout;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Codes sent to native code through OnErrorMessage and returned by ShowPopUpsView; -1 is the
	 * default when nothing succeeded.
	 */
	public enum PopUpsError {
	    E_UNDEFINED						(-1),
	    E_SUCCESSFUL					(0),
	    E_FILE_NOT_VALID				(1),
	    E_FILE_DOWNLONDING				(2),
	    E_FILE_DOWNLOND_FAILED			(3),
	    E_BRIDGE_CLASS_NEVER_INIT		(4),
	    E_UNZIP_FAILED					(5),
	    E_FAILED_TO_CREATE_WEBVIEW		(6);

	    private final int code;

	    PopUpsError(int code) {
	        this.code = code;
	    }

	    public int getCode() {
	        return code;
	    }
	}

	/**
	 * Codes returned by PopUpsViewState and sent through OnViewState.
	 */
	public enum ViewState {
	    E_VS_UNDEFINED			(-1),
	    E_VS_NOT_DOWNLOAD		(0),
	    E_VS_INVISIBLE			(1),
	    E_VS_VISIBLE			(2);

	    private final int code;

	    ViewState(int code) {
	        this.code = code;
	    }

	    public int getCode() {
	        return code;
	    }
	}
}
