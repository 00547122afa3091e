/*
 * The carrier's proxy settings for SMSHttpConnection: the HTTP proxy the system sets for the
 * active connection (the http.proxyHost and http.proxyPort properties). Without one, requests go
 * direct.
 */
package com.solsatra.android.GloftANPH;

public class SMSCarrier {

    public boolean useProxy() {
        return getProxyServer() != null && getProxyServer().length() > 0;
    }

    public String getProxyServer() {
        return System.getProperty("http.proxyHost");
    }

    public int getProxyPort() {
        return Integer.parseInt(System.getProperty("http.proxyPort", "80"));
    }
}
