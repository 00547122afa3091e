/*
 * Supplies the event-parameter JSON for tracking setup; it always returns null.
 */
package com.solsatra.android.GloftANPH;

public class SMSGLOT3_Callback {

     public static String getEventsJsonParams() {
        String jsonEventObj = null; 
        return jsonEventObj;
    }

}
