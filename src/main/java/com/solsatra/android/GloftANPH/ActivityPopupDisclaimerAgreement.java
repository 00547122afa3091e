/*
 * Shows a localized disclaimer dialog and, once the user agrees, opens the package's Start
 * activity, skipping the dialog on later launches. onCreate registers the context with
 * UtilsWrapper, reads stored flags and picks a language index into the parallel resource arrays.
 * It then either launches Start at once or builds a CustomAlertDialog. The button and key
 * callbacks act through s_instance, which is set before the dialog is built.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class ActivityPopupDisclaimerAgreement extends Activity
{
    private static boolean isFirstLaunch = false;
    
    public static boolean s_exitDialogOpen = false;
    public static boolean s_exitDialog = false;
    
    public static boolean s_isDontShowAgain = false;
    public static boolean s_isDontShowDialog = false;
    
    public static long time_pressKeyBack = 0;
    public static long time_delay = 1000L;
    
    public static int currentLang = 1;
    public static String simCountry = "";
    public static String gameLanguage = "EN";
    
    public static String packageName = "";
    /**
     * Set in onCreate before any listener exists; the anonymous listeners call startActivity,
     * finish and moveTaskToBack through it.
     */
    public static ActivityPopupDisclaimerAgreement s_instance = null;
    
    // Disclaimer content
    public static int[] MAIN_CONTENT = new int[]
    { 
    	   R.string.DISCLAIMER_CONTENT_MAIN_ENG, 
    	   R.string.DISCLAIMER_CONTENT_MAIN_FR,
    	   R.string.DISCLAIMER_CONTENT_MAIN_GER,
    	   R.string.DISCLAIMER_CONTENT_MAIN_SPA, 
    	   R.string.DISCLAIMER_CONTENT_MAIN_ITA, 
    	   R.string.DISCLAIMER_CONTENT_MAIN_POR,
    	   R.string.DISCLAIMER_CONTENT_MAIN_RUS, 
    	   R.string.DISCLAIMER_CONTENT_MAIN_POL 
    };

    /**
     * One index, currentLang, picks the matching entry in MAIN_CONTENT, DISAGREE, AGREE and
     * LANGUAGES, so all four arrays must keep eight entries in the same language order.
     */
    public static int[] DISAGREE = new int[]
    { 
    	   R.string.common_disagree_eng, 
    	   R.string.common_disagree_fr,
    	   R.string.common_disagree_ger,
    	   R.string.common_disagree_spa, 
    	   R.string.common_disagree_ita, 
    	   R.string.common_disagree_por,
    	   R.string.common_disagree_rus, 
    	   R.string.common_disagree_pol 
    };
    
    public static int[] AGREE = new int[]
    { 
    	   R.string.common_agree_eng, 
    	   R.string.common_agree_fr,
    	   R.string.common_agree_ger,
    	   R.string.common_agree_spa, 
    	   R.string.common_agree_ita, 
    	   R.string.common_agree_por,
    	   R.string.common_agree_rus, 
    	   R.string.common_agree_pol 
    };
    
    /**
     * Position here is the index used for the resource arrays: a device language of "de" gives
     * currentLang 2 and the German strings.
     */
    public static String[] LANGUAGES = {"en","fr","de","es","it","pt","ru","pl"};

	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);      
        
        // UtilsWrapper.getContext(), used below, returns the context set here.
        UtilsWrapper.setContext(this);
        simCountry = UtilsWrapper.getSimCountry();
        
        packageName = UtilsWrapper.getContext().getPackageName();
        isFirstLaunch = UtilsWrapper.getPreferenceBoolean("save_game_language_first_launch", false, packageName);
        s_isDontShowAgain = UtilsWrapper.getPreferenceBoolean("save_game_language_dont_show_again", false, packageName);
        
        // Pick the dialog language from the device language, falling back to English
        currentLang = 0;
        // Checks every code without breaking out early; with no match currentLang stays 0, which
        // is English.
        for (int iCount = 0; iCount < LANGUAGES.length; iCount++)
        {
        	if (UtilsWrapper.getDeviceLanguage().equals(LANGUAGES[iCount])) 
        	{
        		currentLang = iCount;
        	}
        }
        
        s_instance = this;
        
        final String strAvtivityMain = UtilsWrapper.getContext().getPackageName()+".Start";
        // Once the user has agreed, Start is launched directly and this activity is finished, so
        // it does not stay on the back stack.
        if (UtilsWrapper.getPreferenceBoolean("save_game_language_dont_show_dialog", false, packageName))
        {
        	ComponentName cop = new ComponentName(UtilsWrapper.getContext().getPackageName(), strAvtivityMain);
            Intent i = new Intent();
            i.setComponent(cop);
            s_instance.startActivity(i);
            s_instance.finish();
        }
        else
        {
    		final CustomAlertDialog builder = new CustomAlertDialog.Builder(this)
                    .setTitle(s_instance.getString(R.string.DISCLAIMER_TITLE))
                    .setMessage(getResources().getString(MAIN_CONTENT[currentLang]))
                    .setPositiveButton(getResources().getString(AGREE[currentLang]) , new DialogInterface.OnClickListener() 
                    {
						
						@Override
						public void onClick(DialogInterface dialog, int id) 
						{
							// User agree disclaimer agreement - store preference and go to Start activity
							UtilsWrapper.setPreference("save_game_language_dont_show_dialog", true, packageName);
							
							// The flag stored just above sends later launches through the direct
							// branch in onCreate.
							final ComponentName cop = new ComponentName(UtilsWrapper.getContext().getPackageName(), strAvtivityMain);
			                final Intent i = new Intent();
			                i.setComponent(cop);
			                s_instance.startActivity(i);
			                s_instance.finish();
						}
					}).setNegativeButton(getResources().getString(DISAGREE[currentLang]) , new DialogInterface.OnClickListener() 
                    {
						
						@Override
						public void onClick(DialogInterface dialog, int id) 
						{
							// User do not agree disclaimer agreement - close activity
							s_instance.finish();
						}
					}).create();
    		
    		builder.setOnKeyListener(new DialogInterface.OnKeyListener()
    		{
    			@Override
    			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
    			{
    			// Runs for each back key event while the dialog has focus, press and release
    			// alike, and sends the whole task to the background.
    			if( keyCode == android.view.KeyEvent.KEYCODE_BACK)
    				{
    					s_instance.moveTaskToBack(true);
    				}  
    				// Returning false lets the dialog continue its own handling, so
    				// CustomAlertDialog.onBackPressed still runs and, with cancelable left true,
    				// cancels the dialog.
    				return false;
    			}
    		});
    				
    		builder.show();
        }
    }
}
