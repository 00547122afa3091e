/*
 * Background request that fetches a server flag string and updates shared IGPUtils state from it.
 * It builds the request URL and GETs it with 10-second timeouts. On any failure it adds one to the
 * offline or timeout run count in IGPUtils and in the activity's private preferences. The reply
 * then decides whether interstitials are enabled or the feed is marked ready; the failure count is
 * reset once it reaches three.
 */
package com.solsatra.android2d.igp;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;

import java.net.HttpURLConnection;
import java.net.URL;

final class IgpRequestTask implements Runnable {
    
    final String url;
    
    IgpRequestTask(String murl) {
        url = murl;
    }
    
    @Override
    public void run() {
        String result = IGPUtils.generateLinkGetValueShowIGP(url);
        SharedPreferences.Editor editor;
        HttpURLConnection httpConn = null;
        
        try {
            httpConn = (HttpURLConnection) (new URL(result)).openConnection();
            httpConn.setRequestMethod("GET");
            httpConn.setConnectTimeout(10000);
            httpConn.setReadTimeout(10000);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(false);
            httpConn.setUseCaches(false);
            httpConn.setRequestProperty("Charset", "UTF-8");
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.connect();
            int resCode = httpConn.getResponseCode();
            // Only HTTP 200 yields a body; any other status is sent to the failure path by
            // throwing.
            if(resCode == HttpURLConnection.HTTP_OK)
                result = IGPUtils.convertStreamToString(httpConn.getInputStream());
            else
                throw new Exception();
        }
        catch(Exception ex) {
            result = "";
            
            IGPUtils.runGameOfflineAndTimeOut++;
            editor = SUtils.getActivity().getPreferences(Context.MODE_PRIVATE).edit();
            editor.putInt("numRunGameOfflineAndTimeOut", IGPUtils.runGameOfflineAndTimeOut);
            editor.commit();
        }
        finally {
            if(httpConn != null)
                httpConn.disconnect();
        }
        
        // Set on every path, success or failure, once the request is over.
        IGPUtils.feedFinished = true;
        
        // With an INTERSTITIALS| reply and fewer than three counted failures, interstitials are
        // enabled; a DIGP| reply or three or more failures marks the feed ready instead.
        if(result.compareTo("DIGP|") != 0 && IGPUtils.runGameOfflineAndTimeOut < 3) {
            if(result.compareTo("INTERSTITIALS|") == 0)
                IGPUtils.showInterstitial = true;
        }
        else {
            SUtils.shareStatus = 0;
            IGPUtils.feedReady = true;

            // The count restarts at 0 and is saved. E.g. on a third failure, 2 becomes 3, the feed
            // is marked ready, and 0 is stored.
            if (IGPUtils.runGameOfflineAndTimeOut >= 3) {
                IGPUtils.runGameOfflineAndTimeOut = 0;
                editor = SUtils.getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                editor.putInt("numRunGameOfflineAndTimeOut", IGPUtils.runGameOfflineAndTimeOut);
                editor.commit();
            }
        }
    }
}
