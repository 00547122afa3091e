/*
 * Runs a blocking permission flow for the host game: a calling thread asks for one Android
 * permission and gets back 1 if it ends up granted or 0 if not. requestPermission shows an
 * explanation dialog, starts PermissionActivity through askSystemForPermission, and on a denial
 * shows a retry or settings dialog, looping until the user grants, gives up or goes to settings.
 * Dialogs are built on the UI thread while the calling thread polls static fields (resultCode,
 * dialogChoice, dialogDismissed) that button clicks and onActivityResult fill in. onHostCreate
 * must run first, since every dialog and the activity launch use currentActivity, and requests
 * must come from a thread other than the UI thread, whose dialogs they wait on.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.GamePermission;
import com.solsatra.android.GloftANPH.R;

import host.plugin.core.api.lifecycle.events.ActivityPlugin;

public class PermissionPlugin implements ActivityPlugin
{
    /**
     * Host activity stored by onHostCreate; used as the context for dialogs, for launching
     * PermissionActivity and for the rationale check.
     */
    public static Activity currentActivity = null;
    /**
     * Result code copied from PermissionActivity by onActivityResult: 0 means no answer yet, 1
     * granted, 2 denied.
     */
    public static volatile int resultCode = 0;
    /**
     * Button picked in the denial dialog: 0 while waiting, 1 continue without permission, 2 retry,
     * 3 open settings.
     */
    public static volatile int dialogChoice = 0;
    
    /**
     * Button labels filled per permission by the id-based requestPermission and read when a dialog
     * is built, so they must be set before any dialog is shown.
     */
    public static String retryText = "";
    public static String settingText = "";
    public static String continueText = "";
    public static String okText = "";
    
    /**
     * Maps a permission to the suffix of its preference key for first-ask state; a null argument
     * throws from equals.
     */
    public static String GetAliasOfPermission(String permissionType)
    {
		if (permissionType.equals(Manifest.permission.GET_ACCOUNTS)) // "android.permission.GET_ACCOUNTS"
		{
		    return "Contacts";
		}
		if (permissionType.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) // "android.permission.ACCESS_COARSE_LOCATION"
		{
			return "Location";
		}
		if (permissionType.equals(Manifest.permission.SEND_SMS)) // "android.permission.SEND_SMS"
		{
			return "Sms";
		}
		if (permissionType.equals(Manifest.permission.RECORD_AUDIO)) // "android.permission.RECORD_AUDIO"
		{
			return "Microphone";
		}
		if (permissionType.equals(Manifest.permission.READ_PHONE_STATE)) // "android.permission.READ_PHONE_STATE"
		{
			return "Phone";
		}
		if (permissionType.equals(Manifest.permission.CAMERA)) // "android.permission.CAMERA"
		{
			return "Camera";
		}
		// any other permission, e.g. WRITE_EXTERNAL_STORAGE
		return "Storage";
    }
    
    /**
     * True only while no value is stored under the permission's key in the permissions group,
     * detected through the -1 default; any exception from the lookup leaves the answer false.
     */
    public static boolean IsFirstTimeAskingForPermission(String permissionType)
    {
    	boolean firstTimeAskingForPermission = false;
    	try
    	{
    		if(SUtils.getPreferenceInt("firstTimeAskingFor_" + GetAliasOfPermission(permissionType), -1, "permissions") == -1)
        	{
        		firstTimeAskingForPermission = true;
        	}
    	}
    	catch (Exception e)
    	{
    		
    	}
		
		return firstTimeAskingForPermission;
    }
    
    /**
     * Returns true only when an earlier request is recorded and Android no longer offers a
     * rationale, which after a denial means the user chose not to be asked again.
     */
    public static boolean IsNeverAskAgainTicked(String permissionType)
    {
    	boolean neverAskAgainTicked = !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permissionType);
    	
    	//if we have not asked for the permission yet, this will always return false. only when we ask for a permission and get rejected we consider the ask_again option
    	//we consider this because android always return false if asked for the first time. 
    	if(IsFirstTimeAskingForPermission(permissionType))
    		return false;
    	
		return neverAskAgainTicked;
    }
    
    /**
     * Advances the stored first-ask state: an absent key becomes 1 on the first call, 1 becomes 0
     * on the second, and later calls return without writing; three calls store 1, then 0, then
     * nothing. Exceptions from the preference calls are swallowed, leaving the state as it was.
     */
    public static void SetAskedForPermission(String permissionType)
    {
    	int value = 0;
    	
    	try
    	{
    		String aliasOfPermission = "firstTimeAskingFor_" + GetAliasOfPermission(permissionType);
    		
    		// Reading with two different defaults tells an absent key (-1) apart from a stored 0.
    		if(SUtils.getPreferenceInt(aliasOfPermission, -1, "permissions") == -1)
    			value = 1;
    		else if(SUtils.getPreferenceInt(aliasOfPermission, 0, "permissions") == 0)
    			return;
    		else 
    			value = 0;
    		
    		SUtils.setPreference(aliasOfPermission, value, "permissions");
    	}
    	catch (Exception e)
    	{
    		
    	}
    }
    
    /**
     * Starts PermissionActivity by class name with request code 700 and blocks the calling thread,
     * polling every 500 ms until onActivityResult stores a nonzero code; returns that code, 1
     * granted or 2 denied.
     */
    public static int askSystemForPermission(String permissionType)
    {
    	// Cleared before launch so a code left from an earlier request cannot end the wait early.
    	resultCode = 0;
    	
    	Intent intent = new Intent();
    	intent.setClassName(SUtils.getApplicationContext().getPackageName(), "com.solsatra.android.GloftANPH.PackageUtils.PermissionActivity");
    	intent.putExtra("permissionType", permissionType);
    	currentActivity.startActivityForResult(intent, 700);
    	
    	//do nothing until we get the answer
    	int result;
    	while((result = resultCode) == 0)
    	{
    		try
    		{
                Thread.sleep(500);
            }
    		catch (Exception e)
    		{}
    	}
    	
    	return result;
    }
    
    /**
     * Builds the dialog title view: bold, black, centred, size 17 with 50 of top padding, tied to
     * currentActivity.
     */
    public static TextView getCustomTitle(String title)
    {
    	// Title
    	TextView myMsg = new TextView(currentActivity);
    	myMsg.setText(title);
    	myMsg.setTextSize(17);
    	myMsg.setPadding(0, 50, 0, 0);				
    	myMsg.setTextColor(Color.BLACK);
    	myMsg.setGravity(Gravity.CENTER);
    	myMsg.setTypeface(myMsg.getTypeface(), Typeface.BOLD);
    	return myMsg;
    }
    
    /**
     * Forwards the host's resume event to GamePermission.
     */
    public static void handleResumeEvent()
    {
    	GamePermission.handleResumeEvent();
    }
    
    /**
     * Each is...Enabled check passes one fixed permission to AndroidUtils.isPermissionEnabled and
     * returns its answer unchanged.
     */
    public static boolean isCameraPermissionEnabled()
    {
    	return AndroidUtils.isPermissionEnabled(Manifest.permission.CAMERA);
    }
    
    public static boolean isContactsPermissionEnabled()
    {
    	return AndroidUtils.isPermissionEnabled(Manifest.permission.GET_ACCOUNTS);
    }    
    
    public static boolean isLocationPermissionEnabled()
    {
    	return AndroidUtils.isPermissionEnabled(Manifest.permission.ACCESS_COARSE_LOCATION);
    }
    
    public static boolean isMicrophonePermissionEnabled()
    {
    	return AndroidUtils.isPermissionEnabled(Manifest.permission.RECORD_AUDIO);
    }    
    
    public static boolean isPhonePermissionEnabled()
    {
    	return AndroidUtils.isPermissionEnabled(Manifest.permission.READ_PHONE_STATE);
    }
    
    public static boolean isSMSPermissionEnabled()
    {
    	return AndroidUtils.isPermissionEnabled(Manifest.permission.SEND_SMS);
    }
    
    public static boolean isStoragePermissionEnabled()
    {
    	return AndroidUtils.isPermissionEnabled(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    
    /**
     * Each request...Permission wrapper passes a permission and its string resource ids to the
     * id-based requestPermission, which returns 1 or 0.
     */
    public static int requestCameraPermission(boolean showMessageOnDeny)
    {
    	return requestPermission(Manifest.permission.CAMERA, R.string.request_camera_permission_title, R.string.request_camera_permission_message, R.string.request_camera_permission_deny_all_message, R.string.request_camera_permission_explanation, showMessageOnDeny);
    }
    
    public static int requestContactsPermission(boolean showMessageOnDeny)
    {    	
    	return requestPermission(Manifest.permission.GET_ACCOUNTS, R.string.request_contacts_permission_title, R.string.request_contacts_permission_message, R.string.request_contacts_permission_deny_all_message, R.string.request_contacts_permission_explanation, showMessageOnDeny);
    }
    
    public static int requestLocationPermission(boolean showMessageOnDeny)
    {
    	return requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.request_location_permission_title, R.string.request_location_permission_message, R.string.request_location_permission_deny_all_message, R.string.request_location_permission_explanation, showMessageOnDeny);
    }
    
    public static int requestMicrophonePermission(boolean showMessageOnDeny)
    {
    	return requestPermission(Manifest.permission.RECORD_AUDIO, R.string.request_mic_permission_title, R.string.request_mic_permission_message, R.string.request_mic_permission_deny_all_message, R.string.request_mic_permission_explanation, showMessageOnDeny);
    }
    
    /**
     * Fetches every text for the permission from GamePermission by permission name, stores the
     * button labels in the static fields the dialogs read, then runs the string-based request.
     */
    public static int requestPermission(String permissionType, int titleId, int messageId, int messageDenyAllId, int messageExplanationId, boolean showMessageOnDeny)
    {    
    	// Done first so every text fetched below is in the current language.
    	GamePermission.upDateLanguageIndex();
    	
    	String title = GamePermission.getPermissionTitle(permissionType);
    	String message = GamePermission.getPermissionMessage(permissionType);
    	String messageDenyAll = GamePermission.getPermissionDenyAllMessage(permissionType);
    	String messageExplanation = GamePermission.getExplanationMessage(permissionType);
    	retryText = GamePermission.getPermissionRetryText(permissionType);
    	settingText = GamePermission.getPermissionSettingText(permissionType);
    	continueText = GamePermission.getPermissionContinueText(permissionType);
    	okText = GamePermission.getPermissionOKText(permissionType);
    	    	
    	return requestPermission(permissionType, title, message, messageDenyAll, messageExplanation, showMessageOnDeny);
    }
    
    
    // return:
    // 0 - permission not granted
    // 1 - permission granted
    public static int requestPermission(String permissionType, String title, String message, String messageDenyAll, String messageExplanation, boolean showMessageOnDeny)
    {
    	resultCode = 0;
    	boolean neverAsk = false;
    	boolean keepAsking = true;
		// Starts at 1 so an already granted permission, which skips the block below, returns 1 at
		// once.
		int requestResult = 1;
    	
		if (ContextCompat.checkSelfPermission(SUtils.getApplicationContext(), permissionType) != PackageManager.PERMISSION_GRANTED)
        {
			// Must be read before SetAskedForPermission: once the first-ask key is written, a
			// first request would look like a refusal with never ask again.
			neverAsk = IsNeverAskAgainTicked(permissionType);
			
			SetAskedForPermission(permissionType);
			
			// When the user already refused for good, nothing is requested; the caller gets 0, and
			// the deny-all message appears only if showMessageOnDeny is set.
			if(neverAsk)
			{
				requestResult = 0;
				dialogChoice = 0;
				if(showMessageOnDeny)
					showPermissionsMessage(title, messageDenyAll, neverAsk);

				return requestResult;
			}
			
			// present message to user with information about permission and what are the consequences of not allowing it
			showExplanationMessage(GamePermission.getPermissionRequestTitle(permissionType), messageExplanation);
			
			// Each pass launches one system request. Any answer other than 2 ends the loop with
			// requestResult still 1. On 2 the denial dialog blocks until a button is pressed:
			// continue (1) or settings (3) end with 0, retry (2) loops. For example deny, retry,
			// grant returns 1; deny, continue returns 0.
			while(keepAsking)
			{
				dialogChoice = 0;
				if(askSystemForPermission(permissionType) == 2) // denied
				{
					// Reset right before the dialog, whose wait loop ends on the first nonzero
					// value.
					dialogChoice = 0;
					//will be true only if the user press "never ask again"
					neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permissionType);
					showPermissionsMessage(title, neverAsk ? messageDenyAll : message, neverAsk);
					
					if(dialogChoice == 1) // continue the game without permission, cancel it anyway because we don't want it to request permission again
					{
						keepAsking = false;
						requestResult = 0;
					}
					if(dialogChoice == 2) // ask again, will fall here only if neverAsk is false
					{
						keepAsking = true;
					}
					if(dialogChoice == 3) // jump to settings, cancel it anyway because we don't want it to ask for permissions again
					{
						keepAsking = false;
						requestResult = 0;
					}
				}
				else
				{
					keepAsking = false;
				}
			}
        }
		
    	return requestResult;
    }
    
    public static int requestPhonePermission(boolean showMessageOnDeny)
    {
    	return requestPermission(Manifest.permission.READ_PHONE_STATE, R.string.request_phone_permission_title, R.string.request_phone_permission_message, R.string.request_phone_permission_deny_all_message, R.string.request_phone_permission_explanation, showMessageOnDeny);
    }    
    
    public static int requestSMSPermission(boolean showMessageOnDeny)
    {
    	return requestPermission(Manifest.permission.SEND_SMS, R.string.request_sms_permission_title, R.string.request_sms_permission_message, R.string.request_sms_permission_deny_all_message, R.string.request_sms_permission_explanation, showMessageOnDeny);
    }    
    
    public static int requestStoragePermission(boolean showMessageOnDeny)
    {
    	return requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_storage_permission_title, R.string.request_storage_permission_message, R.string.request_storage_permission_deny_all_message, R.string.request_storage_permission_explanation, showMessageOnDeny);
    }

    /**
     * Set by the OK button of the explanation dialog; the calling thread waits on it.
     */
    public static volatile boolean dialogDismissed = false;
    /**
     * Shows a non-cancellable dialog with one OK button on the UI thread and blocks the caller,
     * polling every 100 ms, until OK is pressed.
     */
    public static void showExplanationMessage(final String myTitle, final String myMessage)
    {
        // Reset before posting the dialog so a value left from the last dialog does not skip the
        // wait.
        dialogDismissed = false;
        
        currentActivity.runOnUiThread(new Runnable()
        {
        public void run()
                    {
                        Builder builder = new AlertDialog.Builder(currentActivity);
                        builder.setCustomTitle(getCustomTitle(myTitle))
                        .setMessage(myMessage)
                        .setCancelable(false)
                        .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialogDismissed = true;
                            }
                        });
			
                        AlertDialog alert = builder.create();
                        
                        alert.setCancelable(false);
                        alert.setCanceledOnTouchOutside(false);
                        
                        //capture back button
                        final String text = GamePermission.getCannotGoBackText();
                        // Returns true for every key so no key closes the dialog; Back also shows
                        // a toast with the cannot-go-back text, leaving the button as the only way
                        // out.
                        alert.setOnKeyListener(new Dialog.OnKeyListener() {
                            
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,
                                                 KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                    Toast.makeText(SUtils.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            }
                        });
                        
                        alert.show();
                        
                        // The message view is looked up after show(), when the dialog's views
                        // exist, so its text can be centred.
                        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
                        messageText.setGravity(Gravity.CENTER);
                    }
         });
        
        while(dialogDismissed == false)// wait for click on continue button to resume execution
            try
            {
                Thread.sleep(100);
            }
        catch (Exception e)
        {}
    }
        
    /**
     * Resolves the title and message resource ids through currentActivity and shows the string
     * version.
     */
    public static void showPermissionsMessage(final int title, final int message, final boolean neverAsked)
    {
        showPermissionsMessage(currentActivity.getString(title), currentActivity.getString(message), neverAsked);
    }
    

    // called when the permission is denied
    // if neverAsked false, give user the opportunity to choose between 2 buttons
    // button1: I don't want to allow this permission. Please let me continue the game
    // button 2: give user another chance to grant permission
    // if neverAsked is true offer to open the settings page where he has the possibility to grant it again
    public static void showPermissionsMessage(final String title, final String message, final boolean neverAsked)
    {
		// Posts the dialog to the UI thread and blocks the caller, polling every 100 ms, until a
		// button sets dialogChoice; the caller must clear dialogChoice to 0 first, or the wait
		// ends at once.
		currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
            {
				Builder builder = new AlertDialog.Builder(currentActivity);
				builder.setCustomTitle(getCustomTitle(title))
						.setMessage(message)
						.setCancelable(false);
				
				// The codes set by these buttons are the ones requestPermission's loop checks
				// after the dialog returns.
				if(neverAsked)
				{
					builder.setNegativeButton(continueText, new DialogInterface.OnClickListener()
					{
						public void onClick(final DialogInterface dialog, int id)
						{
							dialogChoice = 1;
						}
					});
					
					builder.setPositiveButton(settingText, new DialogInterface.OnClickListener()
					{
						public void onClick(final DialogInterface dialog, int id)
						{
							dialogChoice = 3;
							
							try
							{
								// Opens this app's details page in system settings; if starting it
								// throws, the general application settings list is opened instead,
								// in both cases as a new task.
								Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + SUtils.getApplicationContext().getPackageName()));
								myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								currentActivity.startActivity(myAppSettings);
							}
							catch (Exception e)
							{
								Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
								myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								currentActivity.startActivity(myAppSettings);
							}
						}
					});
					
				}
				else
				{
					builder.setNegativeButton(continueText, new DialogInterface.OnClickListener()
					{
						public void onClick(final DialogInterface dialog, int id)
						{
							dialogChoice = 1;
						}
					});
					builder.setPositiveButton(retryText, new DialogInterface.OnClickListener()
					{
						public void onClick(final DialogInterface dialog, int id)
						{
							dialogChoice = 2;
						}
					});
				}
				
				AlertDialog alert = builder.create();
				
				alert.setCancelable(false);
				alert.setCanceledOnTouchOutside(false);
				
				//capture back button
				final String text = GamePermission.getCannotGoBackText();
				// Same key handling as the explanation dialog: every key is consumed, and Back
				// only shows a toast.
				alert.setOnKeyListener(new Dialog.OnKeyListener()
				{
					
					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,	KeyEvent event)
					{
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
						{
							Toast.makeText(SUtils.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
						}
						return true;
					}
				});
				
				alert.show();
				
				TextView messageText = (TextView)alert.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);
            }
		});
		
		while(dialogChoice == 0)// wait for click on any button dialog to resume execution
            try
            {
                Thread.sleep(100);
            }
		catch (Exception e)
		{}
    }
    
    /**
     * The other host lifecycle events need no handling here.
     */
    @Override
    public void onHostPause()
    { }
    
    @Override
    public void onHostResume()
    { }
    
    @Override
    public void onHostStop()
    { }
    
    @Override
    public void onHostCreate(Activity activity, ViewGroup viewGroup)
    {
        // Stores the host activity that every other method relies on and clears any pending
        // result.
        currentActivity = activity;
        resultCode = 0;
    }
    
    @Override
    public void onHostDestroy()
    { }
   
    /**
     * Claims only results for request code 700, copying PermissionActivity's code into the static
     * field polled by askSystemForPermission; the parameter shadows that field, hence the
     * class-qualified name. Returns false for every other code.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean result = false;
        
        if (requestCode == 700)
        {
            PermissionPlugin.resultCode = resultCode;
            result = true;
        }
        
        return result;
    }
}
