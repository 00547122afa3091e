/*
 * Handles taps on the demo screen. The language button steps the demo's language index and
 * refreshes the status text. The click-me button sets the game language and opens the loading
 * activity with that index.
 */
package com.solsatra.android2d.igp;

import android.content.Intent;
import android.view.View;

import com.solsatra.android.GloftANPH.R;

class DemoClickListener implements View.OnClickListener {
    
    final IGPDemo demo;
    
    DemoClickListener(IGPDemo igpdemo) {
        demo = igpdemo;
    }

    @Override
    public void onClick(View v) {
        // A static flag drops a tap that arrives while another tap is being handled; the flag is
        // cleared at the end.
        if(IGPDemo.active)
            return;
        
        IGPDemo.active = true;
        int id = v.getId();
        
        if(id == R.id.language) {
            demo.languageIndex++;
            
            // The index wraps to 0 past the last language, e.g. with 3 languages index 2 becomes
            // 0.
            if(demo.languageIndex >= demo.languageCount)
                demo.languageIndex = 0;
            
            demo.updateStatus(id);
        }
        else if(id == R.id.clickme) {
            demo.updateStatus(id);
            
            Intent mintent = new Intent(demo, IGPLoading.class);
            mintent.putExtra("language", demo.languageIndex);
            mintent.putExtra("isPortrait", IGP.isTablet);
            IGP.setGameLanguage(IGPDemo.LANGUAGE_CODES[demo.languageIndex]);

            mintent.putExtra("hasWelcomePage", true);
            demo.startActivity(mintent);
        }

        IGPDemo.active = false;
    }
}
