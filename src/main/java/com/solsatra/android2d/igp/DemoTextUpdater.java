/*
 * When run, sets the demo title to the localized current-language label followed by the selected
 * language code; a click-me id changes nothing.
 */
package com.solsatra.android2d.igp;

import com.solsatra.android.GloftANPH.R;

class DemoTextUpdater implements Runnable {
    
    final IGPDemo demo;
    final int viewId;
    
    DemoTextUpdater(IGPDemo igpdemo, int id) {
        demo = igpdemo;
        viewId = id;
    }
    
    @Override
    public void run() {
        if(viewId == R.id.language)
            demo.titleView.setText(demo.getResources().getString(R.string.curr_lang) + " " + IGPDemo.LANGUAGE_CODES[demo.languageIndex]);
        else if(viewId == R.id.clickme) {
            // do nothing...
        }
    }
}
