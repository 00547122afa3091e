/*
 * Bridges native game code to the Facebook Android SDK. Native code calls the static methods here
 * to log in, query or post through the Graph API, and show share, game-request and like widgets;
 * dialog and Graph results return through the four native methods declared below. The constructor
 * must run first, since it stores the single instance whose activity, context and layout the
 * static methods reach through s_instance. Init must follow to create the shared CallbackManager,
 * and dialogs report back only after the hosting activity forwards its results to
 * onActivityResult. All Graph calls funnel into StartGraphApiRequest, whose one shared callback
 * turns each response into a data or error callback, while view and dialog work is posted to the
 * activity's UI thread.
 */
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAndroidGLSocialLib
{
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final int SHARE_REQUEST_CODE = 64207;
    public static final int LIKE_REQUEST_CODE = 64209;
    public static final int REQUEST_REQUEST_CODE = 64210;

	//Graph api fields
	private static final String K_GAPI_IDS_PATH 			= "?ids=";
	/**
	 * Path pieces are joined by plain concatenation, so the leading slash lives in each suffix:
	 * 'me' plus '/friends' gives 'me/friends'.
	 */
	private static final String K_GAPI_ME_PATH              = "me";
	private static final String K_GAPI_FRIENDS_PATH         = "/friends";
	private static final String K_GAPI_SCORES_PATH          = "/scores";
	private static final String K_GAPI_ACHIEVEMENTS_PATH	= "/achievements";
	private static final String K_GAPI_FEED_PATH            = "/feed";
	private static final String K_GAPI_PHOTOS_PATH          = "/photos";
	private static final String K_GAPI_VIDEOS_PATH          = "/videos";
	private static final String K_GAPI_LIKES_PATH           = "/likes";
	/**
	 * Field names are used both as keys in request bundles and as entries in comma-separated
	 * 'fields' lists.
	 */
	private static final String K_GAPI_ID_FIELD				= "id";
	private static final String K_GAPI_FROM_FIELD			= "from";
	private static final String K_GAPI_PUBLISH_TIME_FIELD	= "publish_time";
	private static final String K_GAPI_APPLICATION_FIELD	= "application";
	private static final String K_GAPI_LIKES_FIELD			= "likes";
	private static final String K_GAPI_DATA_FIELD			= "data";
	private static final String K_GAPI_COMMENTS_FIELD		= "comments";	
	private static final String K_GAPI_SCORE_FIELD			= "score";
	private static final String K_GAPI_NAME_FIELD			= "name";
	/**
	 * Key of the parameter whose comma-separated value selects which fields a GET returns.
	 */
	private static final String K_GAPI_FIELDS 				= "fields";
	private static final String K_GAPI_FIRST_NAME_FIELD		= "first_name";
	private static final String K_GAPI_LAST_NAME_FIELD 		= "last_name";
	private static final String K_GAPI_GENDER_FIELD			= "gender";
	private static final String K_GAPI_PICTURE_FIELD		= "picture";
	private static final String K_GAPI_PRIVACY_FIELD		= "privacy";
	private static final String K_GAPI_UPDATED_TIME_FIELD	= "updated_time";
	private static final String K_GAPI_CAN_POST_FIELD		= "can_post";
	private static final String K_GAPI_CREATED_TIME_FIELD	= "created_time";
	private static final String K_GAPI_COVER_FIELD			= "cover";
	private static final String K_GAPI_DESCRIPTION_FIELD	= "description";
	private static final String K_GAPI_LINK_FIELD			= "link";
	private static final String K_GAPI_TALKING_ABOUT_COUNT_FIELD = "talking_about_count";
	private static final String K_GAPI_WEBSITE_FIELD		= "website";
	private static final String K_GAPI_CATEGORY_FIELD		= "category";
	private static final String K_GAPI_LOCALE_FIELD			= "locale";
	private static final String K_GAPI_ACHIEVEMENT_FIELD	= "achievement";
	private static final String K_GAPI_TITLE_FIELD			= "title";
	private static final String K_GAPI_MESSAGE_FIELD		= "message";
	private static final String K_GAPI_CAPTION_FIELD		= "caption";
	private static final String K_GAPI_CONTENT_TYPE_FIELD	= "contentType";
	/**
	 * Paging parameters, always sent as decimal strings.
	 */
	private static final String K_GAPI_OFFSET_FIELD			= "offset";
	private static final String K_GAPI_LIMIT_FIELD			= "limit";
	      
	/*** User permissions ***/
	private static final String K_USER_FRIENDS_PERMISSION = "user_friends";
	
	/**
	 * Created in Init and used by the login, share and game-request registrations.
	 * onActivityResult feeds activity results into it, so it must exist before any dialog reports
	 * back.
	 */
	private static CallbackManager s_callbackManager = null;
	
	/**
	 * Each dialog callback is built once, on first registration, and then reused for every later
	 * dialog of that kind.
	 */
	private static FacebookCallback<LoginResult> s_loginCallback = null;
	private static FacebookCallback<Sharer.Result> s_shareCallback = null;
	private static FacebookCallback<GameRequestDialog.Result> s_gameRequestCallback = null;
	
	/// <summary>
	/// The request callback shared by all graph api requests. The response is passed on to the native code.
	/// </summary>
	private static GraphRequest.Callback s_requestCallback = null;

	/**
	 * Set by the constructor. Static methods that touch the activity, context or layout
	 * dereference it, so they throw NullPointerException if called before the constructor has run.
	 */
	static FacebookAndroidGLSocialLib s_instance = null;
	
	/**
	 * One like view shared across calls. It stays null until ShowLikeButton first runs
	 * RegisterLikeButton on the UI thread.
	 */
	static LikeView s_likeView = null;
	
	Activity m_activity = null;
	private Context m_context = null;
	
	/**
	 * Parent that receives the like view; the margin positioning in ShowLikeButton relies on it
	 * being a RelativeLayout.
	 */
	RelativeLayout m_frameLayout = null;
	
	
	// native methods, called from the java android code
	public static native void nativeOnFBFailWithError(final String errorMessage);
	/**
	 * Implemented in native code. nativeOnFBDataLoad carries success payloads (JSON text, plain
	 * strings or an app id), while the two dialog methods signal completion or cancellation
	 * without data.
	 */
	public static native void nativeOnFBDataLoad(final String dataJson);
	public static native void nativeOnFBDialogDidComplete();
	public static native void nativeOnFBDialogDidNotComplete();	
	
	/**
	 * The cast to RelativeLayout throws ClassCastException for any other ViewGroup. Creating a
	 * second instance replaces s_instance, so later static calls use the newest activity, context
	 * and layout.
	 */
	public FacebookAndroidGLSocialLib(Activity activity, Context context, ViewGroup frameLayout)
	{		
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: In constructor");
		
		m_activity = activity;
		m_context = context;
		
		m_frameLayout = (RelativeLayout)frameLayout;
		
		s_instance = this;
		
		// Initialises the SDK with the stored context; Init and the SDK calls below rely on this
		// having happened.
		FacebookSdk.sdkInitialize(s_instance.m_context);
	}
	
	/**
	 * Linear scan of the current token's declined set, using an exact, case-sensitive match. It
	 * needs a non-null current token, which both callers check before calling it.
	 */
	private static boolean HasDeclinedPermission(String permission)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasDeclinedPermission");
		
		boolean has_decline_permission = false;
		
        for (String declined_permission : AccessToken.getCurrentAccessToken().getDeclinedPermissions())
        {        	
        	if(permission.equals(declined_permission))
        	{
        		has_decline_permission = true;
        		break;
        	}
        }
        
        return has_decline_permission;
	}
	
	/**
	 * Same scan over the granted set; callers test this before the declined set.
	 */
	private static boolean HasGrantedPermission(String permission)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasGrantedPermission");
		
		boolean has_grated_permission = false;
		
        for (String granted_permission : AccessToken.getCurrentAccessToken().getPermissions())
        {        	
        	if(permission.equals(granted_permission))
        	{
        		has_grated_permission = true;
        		break;
        	}
        }
        
        return has_grated_permission;
	}
	
	/**
	 * Asks the SDK, from the UI thread, for deferred app link data. The completion handler only
	 * logs whether data arrived and sends nothing to native code.
	 */
	private static void FetchDeferredAppLinkData()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FetchDeferredAppLinkData");
		
		s_instance.m_activity.runOnUiThread
		(
			new Runnable()
            {
				public void run()
				{		
					AppLinkData.fetchDeferredAppLinkData
							(
                                s_instance.m_activity.getApplicationContext(),
                                new AppLinkData.CompletionHandler()
                                {
                                    @Override
                                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData)
                                    {
                                        // Process app link data
                                    	if(appLinkData != null)
                                    	{
                                    		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onDeferredAppLinkDataFetched has appLinkData");
                                    		appLinkData.getTargetUri().toString();
                                    	}
                                    	else
                                        {
                                    		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onDeferredAppLinkDataFetched no appLinkData");
                                        }
                                    }
                                }
                            );
				}
			}
		);
	}
	
	/**
	 * Must run after the constructor and before any login or dialog, because it creates the
	 * CallbackManager that every registration uses. Calling it again replaces the manager and
	 * re-registers the same login callback on the new one.
	 */
	public static void Init() 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Init");
		
		 FetchDeferredAppLinkData();
		 
		 // Create the callbackManager to handle login responses.
		 s_callbackManager = CallbackManager.Factory.create();
		 // The manager must exist before this call, since the login callback is registered on it.
		 RegisterLoginResponse();
		 
		 // Sent right away, without waiting for the deferred app link fetch posted above. Native
		 // code receives the literal text 'Init Finished' on the ordinary data channel rather than
		 // through a dedicated event.
		 nativeOnFBDataLoad("Init Finished");
	}
	
	/**
	 * Maps login outcomes onto the dialog callbacks: success and cancel carry no data, and errors
	 * pass the exception text after a method-name prefix.
	 */
	static void RegisterLoginResponse()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterLoginResponse");
		
		if(s_loginCallback == null)
		{
			s_loginCallback = new FacebookCallback<LoginResult>()
			{
				@Override
				public void onCancel() 
				{
					nativeOnFBDialogDidNotComplete();
				}
	
				@Override
				public void onError(FacebookException exception) 
				{
					nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterLoginResponse with error:"+ exception.toString());
				}
	
				@Override
				public void onSuccess(LoginResult result) 
				{
					nativeOnFBDialogDidComplete();
				}
			};
		}
		
		LoginManager.getInstance().registerCallback(s_callbackManager, s_loginCallback);
	}
	
	/**
	 * Called for each new ShareDialog in ShareInternal. The callback object is shared, so every
	 * share dialog reports in the same way.
	 */
	static void RegisterShareResponse(ShareDialog shareDialog)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterShareResponse");
		
		if(s_shareCallback == null)
		{
			s_shareCallback = new FacebookCallback<Sharer.Result>()
			{
				@Override
				public void onCancel() 
				{
					nativeOnFBDialogDidNotComplete();
				}

				@Override
				public void onError(FacebookException exception) 
				{
					nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterShareResponse with error:"+ exception.toString());
				}

				@Override
				public void onSuccess(Sharer.Result result) 
				{
					nativeOnFBDialogDidComplete();
				}
			};
		}
		
		shareDialog.registerCallback(s_callbackManager, s_shareCallback);
	}

	/**
	 * Called for each new GameRequestDialog. Unlike login and share, success here delivers data
	 * instead of a plain completion signal.
	 */
	static void RegisterGameRequestResponse(GameRequestDialog gameRequestDialog)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RegisterGameRequestResponse");
		
		if(s_gameRequestCallback == null)
		{
			s_gameRequestCallback = new FacebookCallback<GameRequestDialog.Result>()
			{
				@Override
				public void onCancel() 
				{
					nativeOnFBDialogDidNotComplete();
				}

				@Override
				public void onError(FacebookException exception) 
				{
					nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterGameRequestResponse with error:"+ exception.toString());
				}

				@Override
				public void onSuccess(GameRequestDialog.Result result) 
				{
					// Rebuilds the recipient list as JSON and sends it through the data channel.
					// For example, recipients 11 and 22 give {"to":["11","22"]}.
					JSONObject game_request_json_object = null;
					try
					{
						List<String> recipients = result.getRequestRecipients();
						JSONArray recipients_array = new JSONArray();
						
						for (String recipient_id : recipients)
						{
							recipients_array.put(recipient_id);
						}
						
						game_request_json_object = new JSONObject();
						
						game_request_json_object.put("to", recipients_array);
						
						nativeOnFBDataLoad(game_request_json_object.toString());
					}
					catch (JSONException json_exception)
					{
						nativeOnFBFailWithError("FacebookAndroidGLSocialLib: RegisterGameRequestResponse with error:"+ json_exception.toString());
					}
				}
			};
		}
		
		gameRequestDialog.registerCallback(s_callbackManager, s_gameRequestCallback);
	}
	
	/**
	 * Turns one Graph response into exactly one native callback. A null response, an error, or a
	 * missing JSON body each go to nativeOnFBFailWithError, and only a JSON body reaches
	 * nativeOnFBDataLoad, as its string form.
	 */
	static void HandleGraphApiResponse(GraphResponse graphResponse)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HandleGraphApiResponse");
		
		// Process our response object
		if(graphResponse == null)
		{	
			nativeOnFBFailWithError("FacebookAndroidGLSocialLib: GraphApi response is null");
        }
        else
        {
        	FacebookRequestError error_response = graphResponse.getError();
        	
        	// An error takes precedence over any body. The developer message is preferred; when it
        	// is absent the user-facing message is used, and if that is null too, concatenation
        	// yields the text 'null' after the prefix.
        	if (error_response != null)
        	{
        		//Get the generated error message
            	if (error_response.getErrorMessage() != null)
            	{            		
                    nativeOnFBFailWithError("FacebookAndroidGLSocialLib: "+ error_response.getErrorMessage());
            	}
            	else
            	{
            		//In case of lacking proper error text return error specific message
            		nativeOnFBFailWithError("FacebookAndroidGLSocialLib: "+ error_response.getErrorUserMessage());
            	}
        	}
        	else
        	{
        		// Handle a successful response
        		JSONObject graph_response_json_object = graphResponse.getJSONObject();
        		
        		// A response with no JSON object is reported as a failure even though no error was
        		// set.
        		if(graph_response_json_object == null)
    			{    			
        			nativeOnFBFailWithError("FacebookAndroidGLSocialLib: GraphApi JSON object is null");
    			}
        		else
        		{
        			nativeOnFBDataLoad(graph_response_json_object.toString());
        		}
        	}
        }         
	}
	
	/**
	 * Calls the Facebook SDK Login.
	 * This will show the login and permissions dialogs if required.
	 */
	private static void LoginInternal(List<String> permissions, boolean publish_permissions) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: LoginInternal");
		
		// Posted to the UI thread because the SDK starts login from m_activity. The result comes
		// back later through onActivityResult and the login callback, not through this method.
		// publish_permissions picks the publish or read login call.
		s_instance.m_activity.runOnUiThread
		(
			new Runnable()
		    {
				public void run() 
				{
					if (publish_permissions)
					{
						LoginManager.getInstance().logInWithPublishPermissions(s_instance.m_activity, permissions);
					}
					else
					{
						LoginManager.getInstance().logInWithReadPermissions(s_instance.m_activity, permissions);
					}
				}
			}
		);
	}

	/**
	 * Only checks that a current token exists; its expiry is not examined.
	 */
	public static boolean IsLoggedIn()
	{
		if (AccessToken.getCurrentAccessToken() != null)
			return true;
		else
			return false;
	}
	
	/// <summary>
	/// Login with Facebook using the given comma separated permissions.
	/// </summary>
	/// <param name='permissions'>
	/// Facebook permissions when user logs in.
	/// </param>
	public static void Login(String permissions, boolean publish_permissions)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Login");
		
		// Splits on commas without trimming, so 'email,user_friends' gives two entries, while 'a,
		// b' keeps a leading space in ' b'. An empty string yields a one-element list holding an
		// empty string, and Arrays.asList returns a fixed-size list.
		List<String> permissions_list =  Arrays.asList(permissions.split(","));
		
		LoginInternal(permissions_list, publish_permissions);
	}



	/// <summary>
	/// Logout the current Facebook session.
	/// </summary>
	public static void Logout()
	{	
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Logout");
		
		// Posted to the UI thread like login; no native callback reports that logout finished.
		s_instance.m_activity.runOnUiThread
		(
			new Runnable()
            {
				public void run() 
				{
					LoginManager.getInstance().logOut();
				}
			}
		);
	}

	/// <summary>
	/// Gets the uid. Returns empty string if no active session.
	/// </summary>
	/// <returns>
	/// The uid.
	/// </returns>
	public static String GetUid() 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: GetUid");
		
		// Returns an empty string rather than null when no token exists, so native code can treat
		// an empty id as logged out.
		return (AccessToken.getCurrentAccessToken() == null) ? "" : AccessToken.getCurrentAccessToken().getUserId();
	}

	/// <summary>
	/// Gets the facebook access token. Returns empty string if no active session.
	/// </summary>
	/// <returns>
	/// The access token.
	/// </returns>
	public static String GetAccessToken()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: GetAccessToken");
		
		return (AccessToken.getCurrentAccessToken() != null) ? AccessToken.getCurrentAccessToken().getToken() : new String("");
	}

	/// <summary>
	/// Can present the native share dialog or not.
	/// </summary>
	/// <returns><c>true</c>, if share dialog can be presented <c>false</c> otherwise.</returns>
	public static boolean CanPresentShareDialog()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: CanPresentShareDialog");
		
		// canShow is probed with an empty link content, so the answer reflects whether native mode
		// is available at all, not whether any particular content can be shared.
		ShareLinkContent shareContent = new ShareLinkContent.Builder().build();
		
		return new ShareDialog(s_instance.m_activity).canShow(shareContent, ShareDialog.Mode.NATIVE);
	}

	// ************** User Graph API  ************** //

	/// <summary>
	/// Requests user name.
	/// </summary>
	public static void RequestName()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestName");
        
        Bundle params = new Bundle();
        // Asks for three name fields of the current user in one GET. The answer arrives later
        // through HandleGraphApiResponse, not as a return value.
        params.putString(K_GAPI_FIELDS, "name,first_name,last_name");
		
        StartGraphApiRequest(K_GAPI_ME_PATH, params, GAPI_OPERATION.GET);
	}
	
	/// <summary>
	/// Requests the cover image of the current user.
	/// </summary>
	public static void RequestCoverImage()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestCoverImage");
        
        Bundle params = new Bundle();
        // Only the cover field of the current user is requested.
        params.putString(K_GAPI_FIELDS, K_GAPI_COVER_FIELD);
		
        StartGraphApiRequest(K_GAPI_ME_PATH, params, GAPI_OPERATION.GET);
	}
	
	/// <summary>
	/// Fills the id, first_name, last_name, gender, picture & updated_time fields for the given ids.
	/// </summary>
	public static void RequestFriendsData(String ids, int pictures_size) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsData(SI)");		
		
		// Batch lookup path; for ids '11,22' it becomes '?ids=11,22'.
		String graph_path = K_GAPI_IDS_PATH + ids;		
        
		// Builds a square picture request of the given pixel size. For 50 it reads
		// 'picture.type(square).height(50).width(50)' and sits among the other comma-separated
		// fields.
		String picture_request = "picture.type(square).height("+ Integer.toString(pictures_size)+").width("+ Integer.toString(pictures_size)+")";
        String fields = K_GAPI_ID_FIELD+","+K_GAPI_NAME_FIELD+","+K_GAPI_FIRST_NAME_FIELD+","+K_GAPI_LAST_NAME_FIELD+","+K_GAPI_GENDER_FIELD+","+ picture_request+","+K_GAPI_UPDATED_TIME_FIELD;
        
        Bundle params = new Bundle();
        params.putString(K_GAPI_FIELDS, fields);
		
        StartGraphApiRequest(graph_path, params, GAPI_OPERATION.GET);
	}
	
	public static void RequestFriendsData(int from, int limit, int pictures_size) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsData(III)");		
		
		String picture_request = "picture.type(square).height("+ Integer.toString(pictures_size)+").width("+ Integer.toString(pictures_size)+")";
        String fields = K_GAPI_ID_FIELD+","+K_GAPI_NAME_FIELD+","+K_GAPI_FIRST_NAME_FIELD+","+K_GAPI_LAST_NAME_FIELD+","+K_GAPI_GENDER_FIELD+","+ picture_request +","+K_GAPI_UPDATED_TIME_FIELD;
        
        Bundle params = new Bundle();
        params.putString(K_GAPI_FIELDS, fields);
        // offset skips that many friends and limit caps the page, so from 20 and limit 10 ask for
        // the ten entries after the first twenty.
        params.putString(K_GAPI_OFFSET_FIELD, Integer.toString(from));
        params.putString(K_GAPI_LIMIT_FIELD, Integer.toString(limit));
		
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_FRIENDS_PATH, params, GAPI_OPERATION.GET);
	}

	/// <summary>
	/// Requests the id and name fields for friends ids.
	/// </summary>
	/// <param name='ids'>
	/// Facebook ids comma separated
	/// </param>
	public static void RequestFriendsName(String ids)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsName");		
		
		// Same batch path as RequestFriendsData(String, int), with only id and name requested.
		String graph_path = K_GAPI_IDS_PATH + ids;		
        
        String fields = K_GAPI_ID_FIELD+","+K_GAPI_NAME_FIELD;
        
        Bundle params = new Bundle();
        params.putString(K_GAPI_FIELDS, fields);
		
        StartGraphApiRequest(graph_path, params, GAPI_OPERATION.GET);
	}

	/// <summary>
	/// Requests the ids of the current user's friends.
	/// </summary>
	public static void RequestFriendsIDs(int limit)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendsIDs");
        
        Bundle params = new Bundle();
        params.putString(K_GAPI_FIELDS, K_GAPI_ID_FIELD);
        // The limit caps how many friend ids come back in one response; for example, 100 is sent
        // as 'limit=100'.
        params.putString(K_GAPI_LIMIT_FIELD, Integer.toString(limit));
		
        StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_FRIENDS_PATH, params, GAPI_OPERATION.GET);
	}

	/// <summary>
	/// Get user picture preview for current user.
	/// </summary>
	public static void RequestPicture(String picture_type)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestPicture");
		
        Bundle params = new Bundle();
        // picture_type is inserted unchecked, so 'large' gives 'picture.type(large)'.
        String picture_fields = "picture.type("+picture_type+")";
        params.putString(K_GAPI_FIELDS, picture_fields);
		
        StartGraphApiRequest(K_GAPI_ME_PATH, params, GAPI_OPERATION.GET);
	}

	/// <summary>
	/// Get user locale for current user.
	/// </summary>
	public static void RequestLocale()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestLocale");
		
        Bundle params = new Bundle();
        String locale_field = K_GAPI_LOCALE_FIELD;
        params.putString(K_GAPI_FIELDS, locale_field);
       
        StartGraphApiRequest(K_GAPI_ME_PATH, params, GAPI_OPERATION.GET);
	}

	/// <summary>
	/// Checks the state of a permission.
	/// </summary>
	/// <returns>
	/// 1 if granted, 0 if declined, 2 if not asked, -1 if there is no active session
	/// </returns>
	public static int HasPermissionInternal (String permission)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasPermissionInternal");
		
		// The value stays -1 when no token exists. Otherwise granted is checked before declined,
		// so a permission in both sets reports 1, and one in neither reports 2.
		int request_result = -1;
		
		if (AccessToken.getCurrentAccessToken() != null)
        {
            if (HasGrantedPermission(permission))
            {
                request_result = 1;
            }
            else if(HasDeclinedPermission(permission))
            {
            	request_result = 0;
            }
            else
            {
            	request_result = 2;
            }
        }
		
		return request_result;
	}
	
	/**
	 * Same classification as HasPermissionInternal, but the answer goes to native code as
	 * 'approved', 'declined' or 'not asked'. A missing token becomes an error callback instead of
	 * a code.
	 */
	public static void HasPermission (String permission)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HasPermission");
		
		String request_result = "";
		
		if (AccessToken.getCurrentAccessToken() != null)
        {
			if (HasGrantedPermission(permission))
            {
				request_result = "approved";
            }
            else if(HasDeclinedPermission(permission))
            {
            	request_result = "declined";
            }
			else
			{
				request_result = "not asked";
			}
        }
		else
		{
			// This line is the response if there is no current active session.
			nativeOnFBFailWithError("Active session null");
			// Returns early so no data callback follows the error.
			return;
		}
		
		nativeOnFBDataLoad(request_result);
	}
	
	/**
	 * Hides without removing, so the view stays in the layout and keeps its place, and a later
	 * ShowLikeButton makes it visible again. Does nothing before the view exists.
	 */
	public static void HideLikeButton()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: HideLikeButton");
		
		s_instance.m_activity.runOnUiThread
		(
			new Runnable()
            {
				public void run() 
				{
					if(s_likeView != null)
					{
						s_likeView.setVisibility(View.INVISIBLE);
					}
				}
			}
		);
	}
	
	/**
	 * likebutton_style and aux_position are ordinals into LikeView.Style and
	 * LikeView.AuxiliaryViewPosition. An index outside those enums throws
	 * ArrayIndexOutOfBoundsException inside the posted runnable. left_position and top_position
	 * become pixel margins within m_frameLayout.
	 */
	public static void ShowLikeButton(final String objectId, final int left_position, final int top_position, int likebutton_style, final int aux_position)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: ShowLikeButton");
		
		// Copied into final locals that the anonymous runnable captures.
		final int style = likebutton_style;
		final String like_object_id = objectId;
		
		s_instance.m_activity.runOnUiThread
		(
			new Runnable()
            {
				public void run() 
				{
					// Creates the view on the first call, or again when the context has changed.
					// Other calls reuse it and only reset its object, style, position and visibility.
					RegisterLikeButton();
					s_likeView.setVisibility(View.VISIBLE);
					
					// The object is always treated as a page, whatever id is given.
					s_likeView.setObjectIdAndType(like_object_id, LikeView.ObjectType.PAGE);
					s_likeView.setLikeViewStyle(LikeView.Style.values()[style]);
					s_likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.values()[aux_position]);
					
					// A view can have only one parent, and addView throws IllegalStateException
					// otherwise. Removing any earlier attachment first lets repeated calls move
					// the same view.
					if(s_likeView.getParent() != null)
					{
						((ViewGroup) s_likeView.getParent()).removeView(s_likeView);
					}
					
					s_instance.m_frameLayout.addView(s_likeView);
					
					// Read only after addView, because a view added without explicit params gets
					// defaults from its parent, which for a RelativeLayout are
					// RelativeLayout.LayoutParams. That makes the cast hold.
					RelativeLayout.LayoutParams likeview_layout_paramaters = (RelativeLayout.LayoutParams) s_likeView.getLayoutParams();
					
					likeview_layout_paramaters.leftMargin = left_position;
					likeview_layout_paramaters.topMargin = top_position;
					
					// Setting the params back is what applies the changed margins, since it
					// requests a new layout.
					s_likeView.setLayoutParams(likeview_layout_paramaters);
				}
			}
		);
	}
	
	/**
	 * isShown is true only when the view and every ancestor are visible and it is attached to a
	 * window, so a shown button inside a hidden layout reports false. Returns false before the
	 * view is created.
	 */
	public static boolean IsLikeButtonVisible()
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: IsLikeButtonVisible");
		
		boolean is_visible = false;
		
		if(s_likeView != null)
		{
			is_visible = s_likeView.isShown();
		}
		
		return is_visible;
	}
	
	/**
	 * Must run on the UI thread, as ShowLikeButton arranges, since it constructs a view. The
	 * context is compared by identity, so a new instance built with a different context leads to a
	 * fresh view.
	 */
	static void RegisterLikeButton()
	{
		if(s_likeView == null || s_likeView.getContext() != s_instance.m_context)
		{
	        // Create the like view programaticaly
	        s_likeView = new LikeView(s_instance.m_context);
	         
	        // Like errors are only logged; no native callback is raised for them.
	        s_likeView.setOnErrorListener
			(
				new LikeView.OnErrorListener()
		    	{
					public void onError(FacebookException exception)
					{
						ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: LikeButtonOnError with exception: "+ exception.toString());
					}
		    	}		    	
			);
		}
	}
	
	/// <summary>
	/// Asks for the permissions in the given comma separated list.
	/// </summary>
	/// <param name='scopes'>
	/// Permission list
	/// </param>
	public static void RequestPermissions(String scopes, boolean isReadPermission)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestPermissions");
		
		// Uses the same comma splitting as Login. isReadPermission is inverted because
		// LoginInternal takes a publish flag, so true requests read permissions.
		List<String> permissions_list =  Arrays.asList(scopes.split(","));
		
		LoginInternal(permissions_list, !isReadPermission);
	}
	
	/**
	 * Builds a fresh ShareDialog per call on the UI thread and gives it the shared share callback
	 * before showing it. Its outcome can then reach native code through onActivityResult.
	 */
	private static void ShareInternal(final ShareContent sharing_content, final ShareDialog.Mode share_mode) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: ShareInternal");
		
		s_instance.m_activity.runOnUiThread
		(
            new Runnable()
            {
				public void run() 
				{
					ShareDialog share_dialog = new ShareDialog(s_instance.m_activity);
						 
					// Registration precedes show so the outcome is routed to the shared callback.
					RegisterShareResponse(share_dialog);
					// Show the share dialog in the requested mode.
					share_dialog.show(sharing_content, share_mode);
				};
			}
		);
	}
	
	/**
	 * Title and message are always set. A non-empty recipients string becomes an explicit
	 * recipient list, while an empty one switches to the APP_NON_USERS filter instead.
	 */
	public static void SendGameRequest(String recipients, String message, String dialog_title)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: SendGameRequest");
			
		String game_request_message = message;
			
		GameRequestContent gameRequestContent = null;
			
		GameRequestContent.Builder game_request_content_builder = new GameRequestContent.Builder().setMessage(game_request_message).setTitle(dialog_title);
		
		if (!recipients.isEmpty())
		{
			// '11,22' becomes two recipients; no trimming is done.
			List<String> recipients_list = Arrays.asList(recipients.split(","));
			
			game_request_content_builder.setRecipients(recipients_list);		
		}
		else
		{
			game_request_content_builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
		}	
			
		gameRequestContent = game_request_content_builder.build();
			
		SendGameRequestInternal(gameRequestContent);
	}

	/**
	 * Runs on the UI thread. Each call makes a new dialog, which gets the single game-request
	 * callback registered just before show.
	 */
	private static void SendGameRequestInternal(final GameRequestContent game_request_content)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: SendGameRequestInternal");
		
		s_instance.m_activity.runOnUiThread
		(new Runnable()
            {
				public void run() 
				{
					GameRequestDialog gameRequestDialog = new GameRequestDialog(s_instance.m_activity);
						   
					RegisterGameRequestResponse(gameRequestDialog);
						   
					gameRequestDialog.show(game_request_content);
				};
			}
		);
	}
	
	/// <summary>
	/// Posts to wall.
	/// </summary>
	/// <param name='link'>
	/// Url link.
	/// </param>
	public static void PostToWall(String link, boolean is_dialog_mode_native) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostToWall");
		// Uri.parse does not validate, so any string is turned into the content URL as given.
		// Native mode is used when requested; otherwise AUTOMATIC lets the SDK pick the dialog
		// form.
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: link: "+ link);
			
		// Create the ShareLinkContent for the link.
		ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build();
			
		// Share the content using the native share dialogue or default dialogue.
		ShareInternal(shareContent,(is_dialog_mode_native)?ShareDialog.Mode.NATIVE : ShareDialog.Mode.AUTOMATIC);
	}
	
	/// <summary>
	/// Posts to the user's feed without showing a dialog.
	/// </summary>
	public static void PostToWallWithoutDialog(String user_post, String post_link, String post_name, String post_picture, String post_description, String post_caption)
	{
		// Posts straight to 'me/feed' as a Graph POST, so no dialog appears, and the response
		// comes back through HandleGraphApiResponse. Every argument is sent as given except the
		// caption.
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostToWallWithoutDialog");
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: msg: "+ user_post);
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: link: "+ post_link);
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: title: "+ post_name);
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: pictureUrl: "+ post_picture);		
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: description: "+ post_description);		
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: gameName: "+ post_caption);
		
        Bundle post_params = new Bundle();
        
        post_params.putString(K_GAPI_LINK_FIELD, post_link);
        post_params.putString(K_GAPI_NAME_FIELD, post_name);
        post_params.putString(K_GAPI_PICTURE_FIELD, post_picture);
        
        // An empty caption is replaced by a fixed default text; a null caption throws
        // NullPointerException at isEmpty.
        if (post_caption.isEmpty())
        {
        	post_params.putString(K_GAPI_CAPTION_FIELD, "by Example Studio");
        }
        else
        {
        	post_params.putString(K_GAPI_CAPTION_FIELD, post_caption);
        }
        
        post_params.putString(K_GAPI_DESCRIPTION_FIELD, post_description);
        post_params.putString(K_GAPI_MESSAGE_FIELD, user_post);	
        
        // '%s%s' simply concatenates, giving 'me/feed'.
        StartGraphApiRequest(String.format("%s%s", K_GAPI_ME_PATH, K_GAPI_FEED_PATH), post_params, GAPI_OPERATION.POST);
	}

	/// <summary>
	/// Send photo to facebook.
	/// </summary>
	/// <param name='caption'>
	/// Caption.
	/// </param>
	public static void PostPhotoToWallWithoutDialog(byte[] byte_array_data, String caption)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostPhotoToWallWithoutDialog");
		
		// decodeByteArray returns null for bytes it cannot decode, which is reported as a failure
		// before any request is made. A null array throws NullPointerException at .length.
		Bitmap image_bitmap = BitmapFactory.decodeByteArray(byte_array_data, 0, byte_array_data.length);
		
		if(image_bitmap == null)
		{
			ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: Bitmap is nil");
			nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Bitmap is nil");
			return;
		}
		
		Bundle photo_bundle = new Bundle();
		
	    // The bitmap goes as a Parcelable under 'picture' and the caption under 'message', both
	    // for the POST to 'me/photos'.
	    photo_bundle.putParcelable(K_GAPI_PICTURE_FIELD, image_bitmap);
	    photo_bundle.putString(K_GAPI_MESSAGE_FIELD, caption);
	    
	    StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_PHOTOS_PATH, photo_bundle, GAPI_OPERATION.POST);
	}

	/// <summary>
	/// Gets the score.
	/// </summary>
	public static void RequestFriendScore(String friend_id) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendScore");
		
		String graph_path = "";
		
		// An empty id falls back to the current user: '' gives 'me/scores', while '123' gives
		// '123/scores'. No parameters are sent.
		if(!friend_id.isEmpty())
		{
        	graph_path = friend_id + K_GAPI_SCORES_PATH;
		}
		else
		{
        	graph_path = K_GAPI_ME_PATH + K_GAPI_SCORES_PATH;
		}
        
        StartGraphApiRequest(graph_path, null, GAPI_OPERATION.GET);
	}

	/// <summary>
	/// Gets the app scores.
	/// </summary>
	public static void RequestAppScores(String friend_uid) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAppScores");
		
		String app_scores_graph_path = "";
        
        // With a friend id the path matches RequestFriendScore. Without one it targets the app's
        // scores, for example app id 42 gives '42/scores', which needs the token to supply the
        // application id.
        if(!friend_uid.isEmpty())
		{
			app_scores_graph_path = friend_uid + K_GAPI_SCORES_PATH; 
		}
		else
		{
			if(AccessToken.getCurrentAccessToken() != null)
			{
				app_scores_graph_path = AccessToken.getCurrentAccessToken().getApplicationId()+ K_GAPI_SCORES_PATH;
			}
			else
			{
				nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Access token invalid");
				return;
			}
		}	  
		
		StartGraphApiRequest(app_scores_graph_path, null, GAPI_OPERATION.GET);
	}

	/// <summary>
	/// Updates the score.
	/// </summary>
	/// <param name='score_value'>
	/// Score value.
	/// </param>
	public static void UpdateScore(int score_value) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: UpdateScore");
		
		Bundle post_params = new Bundle();
	    // The score travels as an int value under 'score' in a POST to 'me/scores'.
	    post_params.putInt(K_GAPI_SCORE_FIELD, score_value);
        
		StartGraphApiRequest(String.format("%s%s", K_GAPI_ME_PATH, K_GAPI_SCORES_PATH), post_params, GAPI_OPERATION.POST);
	}

	/// <summary>
	/// Deletes the score of the current user.
	/// </summary>
	public static void DeleteScore() 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: DeleteScore");
        
		// DELETE on 'me/scores' with no parameters.
		StartGraphApiRequest(K_GAPI_ME_PATH + K_GAPI_SCORES_PATH, null, GAPI_OPERATION.DELETE);
	}

	/// <summary>
    /// Get application details.
	/// </summary>
	public static void RequestAppDetails() 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAppDetails");
		
		// The app id comes from the token, so without one the request cannot be formed and an
		// error is sent instead.
		if(AccessToken.getCurrentAccessToken() == null)
		{
			nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Access token invalid");
			return;
		}
		
		// The path is the bare application id, so the request targets the app object itself.
		StartGraphApiRequest(AccessToken.getCurrentAccessToken().getApplicationId(), null, GAPI_OPERATION.GET);
	}

	public static void RequestAppId() 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAppId");
		
		if(AccessToken.getCurrentAccessToken() == null)
		{
			nativeOnFBFailWithError("FacebookAndroidGLSocialLib: Access token invalid");
			return;
		}
		
		// Answered locally from the token without a network request, so the data callback fires
		// synchronously on the calling thread.
		nativeOnFBDataLoad(AccessToken.getCurrentAccessToken().getApplicationId());
	}

	/// <summary>
	/// Gets the achievements.
	/// </summary>
	/// <param name='user_uid'>
	/// Facebook id of user. If empty we get for current user.
	/// </param>
	public static void RequestFriendAchievements(String user_uid) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendAchievements");
		
		String app_achievements_graph_path = "";
        
        // An empty id means the current user; a null id throws NullPointerException at isEmpty.
        if(!user_uid.isEmpty())
		{
			app_achievements_graph_path = user_uid + K_GAPI_ACHIEVEMENTS_PATH;
		}
		else 
		{
			app_achievements_graph_path = K_GAPI_ME_PATH + K_GAPI_ACHIEVEMENTS_PATH;
		}
        
        Bundle params= new Bundle();
        
        // Seven fields are requested for each achievement entry, joined with commas into one
        // 'fields' value.
        String fields = K_GAPI_ID_FIELD+","+K_GAPI_FROM_FIELD+","+K_GAPI_PUBLISH_TIME_FIELD+","+K_GAPI_APPLICATION_FIELD+","+K_GAPI_LIKES_FIELD+","+K_GAPI_DATA_FIELD+","+K_GAPI_COMMENTS_FIELD;
        params.putString(K_GAPI_FIELDS, fields);
		
        StartGraphApiRequest(app_achievements_graph_path, params, GAPI_OPERATION.GET);
	}

	/// <summary>
	/// Deletes the achievement.
	/// </summary>
	/// <param name='achievement_url'>
	/// Achievement url.
	/// </param>
	public static void RequestDeleteAchievement(String achievement_url) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestDeleteAchievement");
		
        Bundle params = new Bundle();
        // The achievement URL is sent as the 'achievement' parameter of a DELETE on
        // 'me/achievements'; RequestAddAchievement sends the same parameter with POST.
        params.putString(K_GAPI_ACHIEVEMENT_FIELD, achievement_url);
        
		StartGraphApiRequest(String.format("%s%s", K_GAPI_ME_PATH, K_GAPI_ACHIEVEMENTS_PATH), params, GAPI_OPERATION.DELETE);
	}

	/// <summary>
	/// Adds the achievement.
	/// </summary>
	/// <param name='achievement_url'>
	/// Achievement url.
	/// </param>
	public static void RequestAddAchievement(String achievement_url) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestAddAchievement");	
		
        Bundle params = new Bundle();
        params.putString(K_GAPI_ACHIEVEMENT_FIELD, achievement_url);
        
        StartGraphApiRequest(String.format("%s%s", K_GAPI_ME_PATH, K_GAPI_ACHIEVEMENTS_PATH), params, GAPI_OPERATION.POST);
	}

	/// <summary>
	/// Uploads a video to the logged in user's account.
	/// </summary>
	/// <param name='video_path'>
	/// Video path.
	/// </param>
	/// <param name='title'>
	/// Title.
	/// </param>
	/// <param name='description'>
	/// Description.
	/// </param>
	/// <param name='content_type'>
	/// Content type.
	/// </param>
	/// <param name='privacy_policy_setting'>
	/// Privacy setting.
	/// </param>
	public static void UploadVideo(String video_path, String title, String description, String content_type, String privacy_policy_setting) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: UploadVideo");
		
		// Checks run in order: missing file, empty title, then opening the file. Each failure
		// sends one error and stops, so no request is made.
		File video_file = (new File(video_path));
		if(video_file.exists() == false)
		{
			nativeOnFBFailWithError("File does not exist!");
		}
		else if(title.isEmpty())
		{
			nativeOnFBFailWithError("Title must be defined!");
		}
		else
		{
			ParcelFileDescriptor video_file_descriptor = null;
			
			try 
			{
				// Opened read-only; the descriptor is handed to the request in the bundle rather
				// than read here.
				video_file_descriptor = ParcelFileDescriptor.open(video_file, ParcelFileDescriptor.MODE_READ_ONLY);
			} 
			catch (FileNotFoundException e) 
			{
				nativeOnFBFailWithError("File not found!");
				return;
			}
			
	        Bundle video_parameters = new Bundle();
		    
			// The descriptor is stored under the file's own name, so '/data/clip.mp4' is keyed
			// 'clip.mp4'.
			video_parameters.putParcelable(video_file.getName(), video_file_descriptor);
			video_parameters.putString(K_GAPI_TITLE_FIELD, title);
			video_parameters.putString(K_GAPI_DESCRIPTION_FIELD, description);
			
			// Privacy and content type are optional and added only when non-empty, while the
			// description is always sent, even when empty.
			if(!privacy_policy_setting.isEmpty())
			{
				// The privacy setting determines who can see the video on Facebook.
				video_parameters.putString(K_GAPI_PRIVACY_FIELD, privacy_policy_setting);
			}
			
			if(!content_type.isEmpty())
			{
				video_parameters.putString(K_GAPI_CONTENT_TYPE_FIELD, content_type);
			}
			
			StartGraphApiRequest(String.format("%s%s", K_GAPI_ME_PATH, K_GAPI_VIDEOS_PATH), video_parameters, GAPI_OPERATION.POST);
		}
	}	

	/// <summary>
	/// Posts the open graph action.
	/// </summary>
	/// <param name='app_namespace'>
	/// App namespace.
	/// </param>
	/// <param name='action'>
	/// Action.
	/// </param>
	/// <param name='object_val'>
	/// Object value.
	/// </param>
	/// <param name='object_name'>
	/// Object name.
	/// </param>
	public static void PostOpenGraphAction( String app_namespace, String action, String object_val, String object_name) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: PostOpenGraphAction");
        
        // For namespace 'mygame' and action 'beat' the path is 'me/mygame:beat'.
        String graph_post_action = K_GAPI_ME_PATH + "/" + app_namespace + ":" + action;
		
        Bundle params = new Bundle();
        // The object is sent under a key chosen by the caller, so object_name becomes the
        // parameter name and object_val its value.
        params.putString(object_name, object_val);
        
		StartGraphApiRequest(graph_post_action, params, GAPI_OPERATION.POST);
	}

	/// <summary>
	/// Gets the likes for.
	/// </summary>
	/// <param name='friend_id'>
	/// Likes user.
	/// </param>
	public static void RequestFriendLikes(String friend_id) {
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: RequestFriendLikes");
		
        // friend_id is used as given, so 'me' gives 'me/likes'.
        String graph_path = friend_id + K_GAPI_LIKES_PATH;
		
        Bundle params= new Bundle();
        
        // Ten page fields are requested for each liked item, joined with commas into one 'fields'
        // value.
        String fields = K_GAPI_CAN_POST_FIELD+","+K_GAPI_CREATED_TIME_FIELD+","+K_GAPI_COVER_FIELD+","+K_GAPI_DESCRIPTION_FIELD+","+K_GAPI_ID_FIELD+","+K_GAPI_LINK_FIELD+","+K_GAPI_NAME_FIELD+","+K_GAPI_TALKING_ABOUT_COUNT_FIELD+","+K_GAPI_WEBSITE_FIELD+","+K_GAPI_CATEGORY_FIELD;
        params.putString(K_GAPI_FIELDS, fields);		
        
        StartGraphApiRequest(graph_path, params, GAPI_OPERATION.GET);
	}
	
	/**
	 * Selects the HTTP verb that StartGraphApiRequest builds the request with.
	 */
	public enum GAPI_OPERATION
	{
		GET,
		POST,
		DELETE,
	}
		
	/**
	 * Builds one request for the current token, attaches parameters, starts it asynchronously and
	 * returns at once; the response later reaches HandleGraphApiResponse. The callback is created
	 * once and shared, so results carry nothing that names the request they answer.
	 */
	private static void StartGraphApiRequest(String graph_path, Bundle request_parameters, GAPI_OPERATION graph_api_operation)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: StartGraphApiRequest");
		
		if(s_requestCallback == null)
		{
			s_requestCallback = new GraphRequest.Callback()
		    {
				public void onCompleted(GraphResponse response) 
				{
					ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: StartGraphApiRequest - onCompleted");
					
					HandleGraphApiResponse(response);
				}
			}; 
		}		
		
		GraphRequest startGraphRrequest;
		
		// Switching on a null operation throws NullPointerException.
		switch(graph_api_operation)
		{
			case GET:
		        startGraphRrequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), graph_path, s_requestCallback);		        
		        break;
				
		    case POST:        
		    	// POST is built with null parameters here and receives them from setParameters
		    	// below.
		    	startGraphRrequest = new GraphRequest(AccessToken.getCurrentAccessToken(), graph_path, null, HttpMethod.POST, s_requestCallback);
		        break;
				
		    case DELETE:
				startGraphRrequest = GraphRequest.newDeleteObjectRequest(AccessToken.getCurrentAccessToken(), graph_path, s_requestCallback);
		        break;
		        		
			// Unreachable for the three current values, but it keeps startGraphRrequest definitely
			// assigned for the compiler and treats anything else as GET.
			default:
				startGraphRrequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), graph_path, s_requestCallback);
		        break;
		}
		
		// Check if the request has parameters to be added.
		if (request_parameters != null)
		{			
			// Null bundles, as from the score and app-details requests, skip this and send the
			// request without extra parameters.
			startGraphRrequest.setParameters(request_parameters);
		}
		
		startGraphRrequest.executeAsync();
	}
	
	/**
	 * The hosting activity must call this with its results. The manager dispatches login, share
	 * and game-request outcomes to the callbacks registered on it. Before Init no manager exists,
	 * and the result is dropped with a fatal log.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onActivityResult");
		
	    if (s_callbackManager != null) 
	    {
	        s_callbackManager.onActivityResult(requestCode, resultCode, data);	        
	    }
	    else
	    {
	    	ConsoleAndroidGLSocialLib.Log_Fatal_Error("FacebookAndroidGLSocialLib: CallbackManager is invalid and onActivityResult can't be handled");
	    }
	} 
}
