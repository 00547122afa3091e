/*
 * Demo activity that shows a title with the current language code and a status line. Both views
 * share one click listener. Other threads update the status through updateStatus.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;

public class IGPDemo extends Activity
{
	/**
	 * 17 codes; languageIndex selects one, starting at 0, which is "EN".
	 */
	static final String LANGUAGE_CODES[] = {"EN", "AR", "BR", "DE", "FR", "IT", "JP", "KR", "PL", "PT", "RU", "SP", "TH", "TR","VI", "ZH-SC","ZH-TW"};
      
	/**
	 * Static, so shared across instances; onCreate resets it to false.
	 */
	public static boolean active = false; 

	TextView titleView = null;
    private TextView statusView = null;    
    int languageIndex = 0;
    int languageCount = 0;
    
    View.OnClickListener clickListener = new DemoClickListener(this);
    /**
     * Callable from a background thread: the text change runs later on the UI thread through
     * DemoTextUpdater.
     */
    public void updateStatus(int progress)
    {
    	this.runOnUiThread(new DemoTextUpdater(this, progress));
    }
	@Override    
    protected void onCreate(Bundle savedInstanceState)
    
    {        
        super.onCreate(savedInstanceState);        
        active = false; 
        setContentView( R.layout.demo);
        
        //Grab references to the views   
        titleView = (TextView)findViewById(R.id.language);     
        titleView.setText(getResources().getString(R.string.igp_demo) + " " + LANGUAGE_CODES[languageIndex]);     
        titleView.setOnClickListener(clickListener);  
        statusView = (TextView)findViewById(R.id.clickme); 
        statusView.setOnClickListener(clickListener);      
        // Stays 0 until onCreate reaches this line, then becomes 17.
        languageCount = LANGUAGE_CODES.length; 
        
       
        
    }
}
