/*
 * Screen that loads promo resources on a background thread while showing progress, then opens the
 * IGP activity. Both the activity path (onCreate → run → loadResourcesLoop) and the static path
 * (onInitIGPLoading) first pick a bundled data resolution from the screen size. Both paths then
 * step through the numbered load stages held in the shared static loadingStep until it reaches 11.
 * paused, set from the lifecycle callbacks, stalls the activity path between stages.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.GLUtils.LowProfileListener;
import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.GloftANPH.SMS;

import java.io.InputStream;

public class IGPLoading extends Activity implements Runnable 
{	
	ProgressBar progressBar = null;
	private TextView statusText = null;
	
	/**
	 * Static, so onCreate starts a thread only when none exists. Each finish path sets it back to
	 * null so the next load can start a new one.
	 */
	private static Thread loadingThread = null;	
	
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	/**
	 * Written by lifecycle callbacks on the UI thread and read by the loading thread, hence
	 * volatile.
	 */
	static public volatile boolean paused = false;	
	public static Activity activity = null;
	private static volatile IGPLoading instance = null;
		
	public static boolean loadingDone = false;
	public static Activity foregroundActivity = null;
	
	/**
	 * Shared stage counter for both loading loops, and 11 is the finished state. Because it is
	 * volatile and static, resetting it to 0 also sends a loop that is still running back to its
	 * first stage.
	 */
	static volatile int loadingStep = 0;
	
	public static void finishLoadingForGetFeed()
	{			
		Intent intent = new Intent();
		intent.setClassName(SUtils.getActivity().getPackageName(),"com.solsatra.android2d.igp.IGP");
		// SINGLE_TOP with REORDER_TO_FRONT brings an existing IGP activity forward instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		foregroundActivity.startActivity(intent);
		
		loadingThread = null;
		loadingDone = true;	
	}
	
	/**
	 * Sets up the same state as onCreate but without showing the loading screen, then runs the
	 * stages on a new thread. It overwrites loadingThread without checking for an earlier one.
	 */
	public static void onInitIGPLoading(Activity foregroundActivity, int languageIndex, boolean isTablet, boolean hasWelcomePage)
	{
		IGPLoading.foregroundActivity = foregroundActivity;
		
		loadingDone = false;
		
		DisplayMetrics dm = IGPLoading.foregroundActivity.getResources().getDisplayMetrics();            	   	 
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		IGP.languageIndex = languageIndex;
		IGP.isTablet = isTablet;
		IGP.isWelcome = hasWelcomePage;
		
		if(IGP.resolutionScale)
		{
			if(IGP.isTablet)
			{
				IGP.resolutionTable = new int[][] {	{480,800},{320,480},{240,320} };
			}
			else
			{
				IGP.resolutionTable = new int[][] {	{800,480},{480,320},{320,240}};
			}			
	
			AssetManager assetManager = IGPLoading.foregroundActivity.getAssets();			
			IGP.boolFlags = new boolean[IGP.resolutionTable.length];
			
			for(int i = 0 ; i < IGP.resolutionTable.length; ++i)
			{
				String filename = "dataIGP_" + IGP.resolutionTable[i][0] + "x" + IGP.resolutionTable[i][1];
				
				InputStream inputIGPRes = null;
								
				try 
				{	inputIGPRes = assetManager.open(filename);	inputIGPRes.close();	}
				catch (Exception e) {	}

				if ( inputIGPRes != null )
					IGP.boolFlags[i] = true;
				else
					IGP.boolFlags[i] = false;
				
			}
						
			int radiusResWidth = 0;
			int radiusResHeight = 0;
			
			int nextResRadW = 0;
			int nextResRadHt = 0;
			
			// pick the bundled resolution whose range contains the screen size
			for(int i = 0; i < IGP.resolutionTable.length; ++i)
			{
				if( IGP.boolFlags[i] == false )
					continue;
				
				int resWidth = IGP.resolutionTable[i][0];
				int resHeight = IGP.resolutionTable[i][1];
								
				boolean boundaryCondition1 = true;
				boolean boundaryCondition2 = true;
				
				if ( i - 1 >= 0 )
				{
					radiusResWidth = Math.abs((IGP.resolutionTable[i-1][0] - resWidth)/2);
					radiusResHeight = Math.abs((IGP.resolutionTable[i-1][1] - resHeight)/2);
					
					boundaryCondition1 = false;
				}
				
				if ( i + 1 < IGP.resolutionTable.length )
				{
					nextResRadW = Math.abs((resWidth - IGP.resolutionTable[i+1][0])/2);
					nextResRadHt = Math.abs((resHeight - IGP.resolutionTable[i+1][1])/2);
					
					boundaryCondition2 = false;
				}				
				// A row matches when the screen lies within half the gap to each neighbouring row,
				// and the outermost rows have no limit on their open side. In the landscape table,
				// 800x480 matches any screen at least 640 wide and 400 high, so 1280x720 picks
				// index 0. If no row matches, dataFileName and resolutionIndex are left as they
				// were.
				if ( (screenWidth <= (resWidth + radiusResWidth) || boundaryCondition1) 
							&& (screenWidth >= (resWidth - nextResRadW) || boundaryCondition2) 
								&& (screenHeight <= (resHeight + radiusResHeight)  || boundaryCondition1)
									&& (screenHeight >= (resHeight - nextResRadHt)  || boundaryCondition2 ) )	
				{
					IGP.dataFileName = "dataIGP_" + IGP.resolutionTable[i][0] + "x" + IGP.resolutionTable[i][1];		
					IGP.resolutionIndex = i;
					
					break;
				}
			}
		}
		
	   	loadingStep = 0;
		loadingThread = new Thread(new LoadingFeedUpdater());
		loadingThread.start();	
	}
	
	/**
	 * Runs the stages on the calling thread without checking paused or reporting progress. Step 9
	 * has no case here, so it only advances the counter.
	 */
	public static void updateLoadingForGetFeed() 
	{

	   	while(loadingStep != 11)
	   	{
	   		switch (loadingStep)
	   		{
	   			case 0:
					IGP.unloadResources();
					IGP.Initialize(foregroundActivity, screenWidth, screenHeight);
	   				break;
	   			case 1:
	   				IGP.loadResources(-1);	
	   				break;
	   			case 2:
	   				IGP.loadResources(0);
	   				break;
	   			case 3:
	   				IGP.loadResources(1);	
	   				break;
	   			case 4:
	   				IGP.loadResources(2);
	   				break; 
	   			case 5:
	   				IGP.loadResources(3);
	   				break; 	   				
	   			case 6:
	   				IGP.loadResources(4);
	   				break;
	   			case 7:
	   				IGP.loadResources(5);
	   				break;
	   			case 8:
	   				// wait until the SMS profile has been parsed
	   				if(SMS.isParsingProfile())
					{
	   					loadingStep--;
					}
	   				break;	
	   				
	   			case 10:
	   				IGP.loadResources(7);
	   				break;
			}
	   		     			   		
	   		loadingStep++;
	   	}
	   	
	   	if(loadingStep == 11)
	   	{
	   		finishLoadingForGetFeed();
	   	}	
	}
	
	
	/**
	 * Clears paused before opening IGP so a later loading run does not start stalled.
	 */
	public void openIgpAndFinish() 
	{	
		paused = false;
		Intent igpIntent = new Intent(this, IGP.class);
		igpIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity( igpIntent );

		loadingThread = null;
		finish();
	}

	public void setupUi(final Context context) 
	{
		runOnUiThread( new UserAgentLoader ( this, context ) );
	}
	
	public void loadResourcesLoop() 
	{
	   	// While paused, the loop spins without running a stage or advancing, and resumes at the
	   	// same stage when onResume clears the flag.
	   	while(loadingStep != 11)
	   	{
	   		if(!paused)
	   		{	   		
		   		switch (loadingStep)
		   		{
		   			case 0:
						IGP.unloadResources();
						IGP.Initialize(instance, screenWidth, screenHeight);
		   				break;
		   			case 1:
		   				IGP.loadResources(-1);		   				
		   				break;
		   			case 2:
		   				IGP.loadResources(0);		   				
		   				break;
		   			case 3:
		   				IGP.loadResources(1);		   				
		   				break;
		   			case 4:
		   				IGP.loadResources(2);		   				
		   				break;
		   			case 5:
		   				IGP.loadResources(3);		   				
		   				break; 	   				
		   			case 6:
		   				IGP.loadResources(4);		   				
		   				break;
		   			case 7:
		   				IGP.loadResources(5);		   				
		   				break;
		   			case 8:
		   				// wait until the SMS profile has been parsed
		   				if(SMS.isParsingProfile())
						{
		   					loadingStep--;
						}
		   				break;				   				
		   			case 9:
		   				IGP.loadResources(6);		   				
		   				break;			   				
		   			case 10:
		   				IGP.loadResources(7);		   				
		   				break;			   				
				}
		   									   		     			   		
		   		// Progress is posted to the UI thread after each stage, before the counter
		   		// advances.
		   		instance.updateProgress();
		   		
		   		loadingStep++;
	   		}
	   	}
	   	
	   	if(loadingStep == 11)
	   	{
	   		instance.openIgpAndFinish();
	   	}
	}
	
	public void updateProgress()	
	{
		runOnUiThread( new LoadingProgressUpdater ( this ) );
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		

		paused = false;
		
		// A forced stop finishes before any layout or static state is set.
		if (IGPUtils.IsForceStop())
		{
			this.finish();
			return;
		}
		
		setContentView(R.layout.loading);		
		activity = this;		
		instance = this;
		
		DisplayMetrics dm = getResources().getDisplayMetrics();            	   	 
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		
		progressBar = (ProgressBar)findViewById( R.id.IGP_PROGRESS_BAR );	
		statusText = (TextView) findViewById(R.id.IGP_PROGRESS_TEXT);
		

		if(this.getIntent().getExtras()!=null)
		{
			IGP.languageIndex = this.getIntent().getExtras().getInt("language");
		}
		if(this.getIntent().getExtras()!=null)
		{
			// The "isPortrait" extra is stored in isTablet. That flag then selects portrait
			// orientation here and the portrait-shaped resolution table below.
			IGP.isTablet = this.getIntent().getExtras().getBoolean("isPortrait");
		}		
		if(this.getIntent().getExtras()!=null)
		{
			IGP.isWelcome = this.getIntent().getExtras().getBoolean("hasWelcomePage");
		}	
	

		setRequestedOrientation(IGP.isTablet ? 
				(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT):(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE));
		
		if(IGP.resolutionScale)
		{
			
			if(IGP.isTablet)
			{
				IGP.resolutionTable = new int[][] {	{480,800},{320,480},{240,320} };
			}
			else
			{
				IGP.resolutionTable = new int[][] {	{800,480},{480,320},{320,240}};
			}			
	
			AssetManager assetManager = getAssets();			
			IGP.boolFlags = new boolean[IGP.resolutionTable.length];
			
			for(int i = 0 ; i < IGP.resolutionTable.length; ++i)
			{
				String filename = "dataIGP_" + IGP.resolutionTable[i][0] + "x" + IGP.resolutionTable[i][1];
				
				InputStream inputIGPRes = null;
								
				try 
				{	inputIGPRes = assetManager.open(filename);	inputIGPRes.close();	}
				catch (Exception e) {	}

				if ( inputIGPRes != null )
					IGP.boolFlags[i] = true;
				else
					IGP.boolFlags[i] = false;
				
			}
						
			int radiusResWidth = 0;
			int radiusResHeight = 0;
			
			int nextResRadW = 0;
			int nextResRadHt = 0;
			
			// pick the bundled resolution whose range contains the screen size
			for(int i = 0; i < IGP.resolutionTable.length; ++i)
			{
				if( IGP.boolFlags[i] == false )
					continue;
				
				int resWidth = IGP.resolutionTable[i][0];
				int resHeight = IGP.resolutionTable[i][1];
								
				boolean boundaryCondition1 = true;
				boolean boundaryCondition2 = true;
				
				if ( i - 1 >= 0 )
				{
					radiusResWidth = Math.abs((IGP.resolutionTable[i-1][0] - resWidth)/2);
					radiusResHeight = Math.abs((IGP.resolutionTable[i-1][1] - resHeight)/2);
					
					boundaryCondition1 = false;
				}
				
				if ( i + 1 < IGP.resolutionTable.length )
				{
					nextResRadW = Math.abs((resWidth - IGP.resolutionTable[i+1][0])/2);
					nextResRadHt = Math.abs((resHeight - IGP.resolutionTable[i+1][1])/2);
					
					boundaryCondition2 = false;
				}				
				if ( (screenWidth <= (resWidth + radiusResWidth) || boundaryCondition1) 
							&& (screenWidth >= (resWidth - nextResRadW) || boundaryCondition2) 
								&& (screenHeight <= (resHeight + radiusResHeight)  || boundaryCondition1)
									&& (screenHeight >= (resHeight - nextResRadHt)  || boundaryCondition2 ) )	
				{
					IGP.designResolution = IGP.resolutionTable[i][0]  + "x" + IGP.resolutionTable[i][1];
					IGP.dataFileName = "dataIGP_" + IGP.resolutionTable[i][0] + "x" + IGP.resolutionTable[i][1];		
					IGP.resolutionIndex = i;
					
					break;
				}
			}
		}
				
		// Reset before the thread check, so the stages restart from 0 whether a new thread starts
		// or an existing one keeps running.
		loadingStep = 0;
		if(loadingThread == null)
		{
			loadingThread = new Thread(this);
			loadingThread.start();	
		}
		
		setupUi(this);		
	}	
	
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) 
	{
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// Back is swallowed so loading cannot be left midway.
			return true;
		}
		return super.onKeyUp( keyCode, event );
	}	
	
	@Override
	protected void onPause() 
	{		
		super.onPause();
		
		paused = true;
	}
	
	@Override
	protected void onResume() 
	{
	    if (!IGP.isTablet)
	    {
		    // On phones, a fixed landscape orientation is used when system auto-rotate is off, and
		    // sensor landscape when it is on.
		    int autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		    if (autoRotate == 0) 
		    {
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
		    else 
		    {
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		    }
	    }
			
		super.onResume();
		paused = false;

		LowProfileListener.ActivateImmersiveMode(this);
	}
	
	@Override
	public void run() 
	{
		loadResourcesLoop();	
	}
}
