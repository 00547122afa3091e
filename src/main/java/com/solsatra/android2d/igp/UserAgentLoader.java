/*
 * Fills IGP.gameTag with the WebView default user agent when it is null or empty; it must run on a
 * thread allowed to create a WebView.
 */
package com.solsatra.android2d.igp;

import android.content.Context;
import android.webkit.WebView;

class UserAgentLoader implements Runnable {
    
    final IGPLoading loading;
    final Context context;
    
    UserAgentLoader(IGPLoading igploading, Context c) {
        loading = igploading;
        context = c;
    }
    
    @Override
    public void run() {
        if(IGP.gameTag == null || IGP.gameTag.equals(""))
            IGP.gameTag = (new WebView(context)).getSettings().getUserAgentString();
    }
}
