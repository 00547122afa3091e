/*
 * Sends one GET request at a time over HTTP or HTTPS, adds device and account headers, and
 * collects the body as a string. sendRequest waits for any earlier request, builds the URL, starts
 * the SMSConnectionTimer and runs run on a new thread. run opens the connection, through the
 * carrier's proxy when that is enabled and the device is on 3G, sets headers, requires status 200
 * and reads the body into response. It then calls cancel and stops the timer. m_bInProgress and
 * m_bError are shared by the caller, the worker thread and the timer thread. The constructor
 * replaces the process-wide default HTTPS socket factory and hostname verifier with ones that
 * defer to the platform defaults.
 */
package com.solsatra.android.GloftANPH;

import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Runs one GET request at a time on its own thread. Callers poll isInProgress(), then read
 * response or m_bError. A timer marks a request as failed once it runs past 7000 ms.
 */
public final class SMSHttpConnection implements Runnable {
    // Platform verifier, captured before this class replaces the default one
    private static final HostnameVerifier SYSTEM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Built by sendRequest as base + "?" + query, plus a content-type flag in some cases. The
     * worker thread reads it in run.
     */
    private String m_sUrl;
    /**
     * Worker thread of the latest request. sendRequest joins it before starting another, and
     * cleanup sets it to null so the next join is skipped.
     */
    private Thread m_thread;
    /**
     * Whichever connection is open, HTTP or HTTPS. cancel closes and clears only this reference.
     */
    private HttpURLConnection m_c;
    /**
     * Plain HTTP connection, set to the same object as m_c. cleanup closes and clears this one.
     */
    private HttpURLConnection m_urlc;
    /**
     * HTTPS connection, set to the same object as m_c. Neither cancel nor cleanup sets this field
     * to null.
     */
    private HttpsURLConnection m_surlc;
    /**
     * Response stream, opened in run and closed by cancel or cleanup.
     */
    private InputStream m_is;
    private OutputStream m_os;
    /**
     * Package-private so SMSConnectionTimer can clear it. It is true from sendRequest until run
     * finishes, cancel runs or the timeout fires.
     */
    boolean m_bInProgress;
    /**
     * Not cleared by sendRequest, so after a failed request it still holds the previous body.
     * Check m_bError before using it.
     */
    public String response;
    /**
     * Set by run on a non-200 status or an exception, and by the timer on timeout. sendRequest
     * resets it to false.
     */
    public boolean m_bError;
    private final int RECEIVEBUFFERSIZE;
    /**
     * Created last inside the constructor's try block, so it stays null if the TLS setup throws
     * first. sendRequest and onValidationHandled both call it.
     */
    SMSConnectionTimer connectionTimer;

    /**
     * Callers poll this after sendRequest. It turns false when run ends or the timeout fires.
     */
    public boolean isInProgress() {
        return this.m_bInProgress;
    }

    /**
     * Only meaningful once isInProgress returns false.
     */
    public boolean hasError() {
        return this.m_bError;
    }

    /**
     * Closes the stream and drops the connection held in m_c, then resets the state so a waiting
     * sendRequest can go on. Close and disconnect errors are ignored because the connection may
     * already be closed. m_bError is left unchanged.
     */
    public void cancel() {
        SMSUtils.log(" Cancel HTTP ");
        if (this.m_c != null) {
            try {
                // Close and disconnect each sit in their own try, so a failed close still lets
                // disconnect run.
                synchronized(this.m_c) {
                    this.m_is.close();
                }
            } catch (Exception e) {
            }

            try {
                synchronized(this.m_c) {
                    this.m_c.disconnect();
                }
            } catch (Exception e) {
            }
        }

        // Cleared even when m_c was already null, so repeated calls just reset these fields.
        this.m_is = null;
        this.m_c = null;
        System.gc();
        this.m_bInProgress = false;
    }

    /**
     * Same as cancel but works through m_urlc, and it also drops m_thread. m_c is left pointing at
     * the closed connection.
     */
    public void cleanup() {
        SMSUtils.log(" Cancel Progress ");
        if (this.m_urlc != null) {
            try {
                synchronized(this.m_urlc) {
                    this.m_is.close();
                }
            } catch (Exception e) {
            }

            try {
                synchronized(this.m_urlc) {
                    this.m_urlc.disconnect();
                }
            } catch (Exception e) {
            }
        }

        this.m_is = null;
        this.m_urlc = null;
        this.m_thread = null;
        System.gc();
        this.m_bInProgress = false;
        SMSUtils.log(" Progress canceled");
    }

    public SMSHttpConnection() {
        this.RECEIVEBUFFERSIZE = 16;
        this.m_thread = null;
        this.m_c = null;
        this.m_urlc = null;
        this.m_surlc = null;
        this.m_is = null;
        this.m_os = null;
        this.m_bInProgress = false;
        this.m_bError = false;

        // These are static settings on HttpsURLConnection, so they apply to every HTTPS connection
        // opened later in the process, not only to this class. Each new instance installs them
        // again.
        try {
            SSLContext vue = SSLContext.getInstance("TLS");
            MyTrustManager mytrust = null;
            mytrust = new SMSHttpConnection.MyTrustManager();
            // Trust decisions go to MyTrustManager, which defers to the platform's default X509
            // checks. A null key manager means no client certificate is offered.
            vue.init(null, new TrustManager[]{mytrust}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(vue.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new SMSHttpConnection.MyHostnameVerifier());
            this.connectionTimer = new SMSConnectionTimer(this);
        } catch (Exception expsec) {
            // Failures are only logged, so the object still exists but connectionTimer may be
            // null.
            SMSUtils.log("IAP-HTTP", "Exception Occurred on HTTP Constructor Method!!! " + expsec.toString());
        }

    }

    /**
     * The query is appended as given, without encoding. For example, base "B" and query "a=1" give
     * "B?a=1", and "B?a=1&texthtml=1" when ForceContentType is "TextHtml".
     */
    public void sendRequest(String sUrl, String sQuery) {
        // Blocks the caller until the previous request finishes, polling every 50 ms. Once more
        // than 7000 ms have passed since SMSXPlayer.lastRequestTime, it forces that request to end.
        while( this.m_bInProgress) {
            try {
                // The age is measured from SMSXPlayer.lastRequestTime, which this class never
                // sets, rather than from the start of the current request.
                if(System.currentTimeMillis() - SMSXPlayer.lastRequestTime > 7000L) {
                    this.cancel();
                }

                // wait needs the object's monitor. Nothing in this class calls notify, so each
                // pass simply pauses for up to 50 ms.
                synchronized(this) {
                    wait(50L);
                }
            } catch (Exception e) {
            }
        }

        SMSUtils.log(" sendRequest ");
        this.m_sUrl = sUrl + "?" + sQuery;
        // Matches only these three exact spellings, so "Texthtml" adds no flag. ForceContentType
        // must be non-null here.
        if( SMSXPlayer.ForceContentType.equals("TextHtml")|| SMSXPlayer.ForceContentType.equals("texthtml")|| SMSXPlayer.ForceContentType.equals("TEXTHTML")) {
            m_sUrl = m_sUrl + "&texthtml=1";
        } else if(SMSXPlayer.ForceContentType.equals("TextPlain") || SMSXPlayer.ForceContentType.equals("textplain") || SMSXPlayer.ForceContentType.equals("TEXTPLAIN")) {
            this.m_sUrl = this.m_sUrl + "&textplain=1";
        }

        // Waits for the old worker to exit, so its final cancel and timer stop complete before the
        // fields are reused.
        if(this.m_thread != null) {
            try {
                this.m_thread.join();
            } catch (Exception e) {
            }
        }
        // Arms the timeout. If 7000 ms pass before onValidationHandled stops it, the timer cancels
        // the connection and sets m_bError.
        this.connectionTimer.start(7000L);

        // Set on the caller's thread before the worker starts, so a caller polling right after
        // sendRequest already sees true.
        this.m_bInProgress = true;
        this.m_bError = false;
        this.m_thread = new Thread(this);
        this.m_thread.start();
    }

    /**
     * Matches "https:" only as the scheme at the start of the URL.
     */
    private boolean IsHTTPS() {
        return this.m_sUrl.startsWith("https:");
    }

    @Override
    public void run() {
        // Both branches follow the same flow: open, set headers, require 200, read the body, clean
        // up. They differ in which identity and credential headers they add.
        if(!this.IsHTTPS()) {
            SMSUtils.log("IAP-HTTP", "********* NORMAL HTTP ********** isProcessHTTPBilling = " + Start.isProcessHTTPBilling);

            try {
                this.m_bError = false;
                SMSUtils.log("IAP-HTTP", "HTTP: run:connecting to [" + this.m_sUrl + "]");
                SMSCarrier carrier =  SMSXPlayer.getCarrier();
                // This is a JVM-wide system property, not a per-connection setting. Together with
                // the Connection: close header, it keeps the socket from being reused.
                System.setProperty("http.keepAlive", "false");
                URL url = new URL(this.m_sUrl);
                SMSUtils.log("IAP-HTTP", "HTTP: Proxy Enabled: " +  carrier.useProxy());
                // The proxy is used only when the carrier enables it and the device is on 3G. On
                // Wi-Fi the connection is direct.
                if( carrier.useProxy() &&  SMSUtils.isUsing3G()) {
                    SMSUtils.log("IAP-HTTP", "HTTP: Proxy server: " +  carrier.getProxyServer());
                    SMSUtils.log("IAP-HTTP", "HTTP: Proxy port:   " +  carrier.getProxyPort());
                    InetAddress ia = InetAddress.getByName(carrier.getProxyServer());
                    InetSocketAddress sa = new InetSocketAddress(ia, carrier.getProxyPort());
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, sa);
                    // Both fields share one connection, so cancel (through m_c) and cleanup
                    // (through m_urlc) can each close it.
                    this.m_c = this.m_urlc = (HttpURLConnection)url.openConnection(proxy);
                } else {
                    this.m_c = this.m_urlc = (HttpURLConnection)url.openConnection();
                }

                this.m_urlc.setRequestMethod("GET");
                this.m_urlc.setRequestProperty("Connection", "close");
                this.m_urlc.setRequestProperty("User-Agent", SMSXPlayer.getDevice().getUserAgent());
                this.m_urlc.setRequestProperty("x-android-os-build-model", Build.MODEL);
                SMSUtils.log("IAP-HTTP", "***** HTTP Warning: Adding " + Build.MODEL + " to http headers");
                this.m_urlc.setRequestProperty("x-up-gl-subno",  SMSXPlayer.getDevice().getLineNumber());
                SMSUtils.log("IAP-HTTP", "***** HTTP Warning: x-up-gl-subno = " +  SMSXPlayer.getDevice().getLineNumber());
                // When Start.isProcessHTTPBilling is set, redirects are followed and federation
                // and anonymous-credential headers are added on top of the identity headers.
                if(Start.isProcessHTTPBilling) {
                    // This is a static setting, so it applies to every HttpURLConnection created
                    // afterward, not only this one.
                    HttpURLConnection.setFollowRedirects(true);
                    // The IMEI and HDIDFV headers depend on SMSModel.sendMode: 0 sends only the
                    // IMEI, 2 only the HDIDFV, 1 both. Without an IMEI, or on API 23 and later,
                    // only the HDIDFV is sent.
                    if(SMSModel.sendMode != 2 &&  SMSXPlayer.getDevice().getIMEI() != null &&  !SMSXPlayer.getDevice().getIMEI().equalsIgnoreCase("") && Build.VERSION.SDK_INT < 23) {
                        this.m_urlc.setRequestProperty("x-up-gl-imei",  SMSXPlayer.getDevice().getIMEI());
                        SMSUtils.log("***** HTTP HEADER ADD: x-up-gl-imei = "+ SMSXPlayer.getDevice().getIMEI());
                    }

                    if (SMSModel.sendMode != 0 || SMSXPlayer.getDevice().getIMEI() == null || SMSXPlayer.getDevice().getIMEI().equalsIgnoreCase("") || Build.VERSION.SDK_INT >= 23) {
                        this.m_urlc.setRequestProperty("x-up-gl-hdidfv", UtilsWrapper.getHDIDFV(Start.activeInstance));
                        SMSUtils.log("***** HTTP HEADER ADD: x-up-gl-hdidfv = "+UtilsWrapper.getHDIDFV(Start.activeInstance));
                    }

                    String fedCredentials = DemoUnlock_CallBack.TnB_GetUserCredential();
                    // Missing credentials, or the literal "null:null", are sent as an empty header
                    // value.
                    if(TextUtils.isEmpty(fedCredentials) || fedCredentials.equalsIgnoreCase("null:null")) {
                        fedCredentials = "";
                    }

                    this.m_urlc.setRequestProperty("x-up-gl-fed-credentials", fedCredentials);
                    SMSUtils.log("***** HTTP HEADER ADD: x-up-gl-fed-credentials");
                    this.m_urlc.setRequestProperty("x-up-gl-fed-client-id",  SMSModel.getClientID());
                    SMSUtils.log("***** HTTP HEADER ADD: x-up-gl-fed-client-id = " +  SMSModel.getClientID());
                    this.m_urlc.setRequestProperty("x-up-gl-federation-dc", DemoUnlock_CallBack.TnB_GetDatacenter());
                    SMSUtils.log("***** HTTP HEADER ADD: x-up-gl-federation-dc = " + DemoUnlock_CallBack.TnB_GetDatacenter());
                    // The "anonymous:" prefix is added unless buttonLabel already contains it
                    // anywhere. For example, "abc" becomes "anonymous:abc", while "anonymous:abc"
                    // is sent as is.
                    if( SMSModel.buttonLabel.indexOf("anonymous:") != -1) {
                        this.m_urlc.setRequestProperty("x-up-gl-anon-credentials",  SMSModel.buttonLabel);
                    } else {
                        this.m_urlc.setRequestProperty("x-up-gl-anon-credentials", "anonymous:" +  SMSModel.buttonLabel);
                    }

                    SMSUtils.log("***** HTTP HEADER ADD: x-up-gl-anon-credentials = " + SMSModel.buttonLabel);
                } else if(SMSModel.sendMode != 2 &&  SMSXPlayer.getDevice().getIMEI() != null &&  !SMSXPlayer.getDevice().getIMEI().equalsIgnoreCase("") && Build.VERSION.SDK_INT < 23) {
                    this.m_urlc.setRequestProperty("x-up-gl-imei",  SMSXPlayer.getDevice().getIMEI());
                    this.m_urlc.setRequestProperty("x-up-gl-hdidfv", UtilsWrapper.getHDIDFV(Start.activeInstance));
                } else {
                    this.m_urlc.setRequestProperty("x-up-gl-hdidfv", UtilsWrapper.getHDIDFV(Start.activeInstance));
                }

                // On Wi-Fi the line number is also sent as the calling-line-id and msisdn headers.
                if( SMSUtils.isUsingWIFI()) {
                    this.m_urlc.setRequestProperty("x-up-calling-line-id",  SMSXPlayer.getDevice().getLineNumber());
                    SMSUtils.log("IAP-HTTP", "***** HTTP WIFI Warning: x-up-calling-line-id = " +  SMSXPlayer.getDevice().getLineNumber());
                    this.m_urlc.setRequestProperty("x-up-gl-msisdn",  SMSXPlayer.getDevice().getLineNumber());
                    SMSUtils.log("IAP-HTTP", "***** HTTP WIFI Warning: x-up-gl-msisdn = " +  SMSXPlayer.getDevice().getLineNumber());
                }

                SMSUtils.log("IAP-HTTP", "HTTP: run: receive");
                // getResponseCode sends the request and waits for the status. Any status other
                // than 200, including an unfollowed redirect, ends the request here with m_bError
                // set.
                if(this.m_urlc.getResponseCode() != 200) {
                    SMSUtils.log("IAP-HTTP", "HTTP RESPONSE CODE RECEIVED = " + this.m_urlc.getResponseCode());
                    this.m_bError = true;
                    // This early exit does its own cancel and timer stop, because return skips the
                    // shared tail below.
                    this.cancel();
                    this.m_bInProgress = false;
                    this.onValidationHandled();
                    return;
                }

                // Locked on the connection, as cleanup() is when it closes m_is.
                synchronized(this.m_urlc) {
                    this.m_is = this.m_urlc.getInputStream();
                }

                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // Reads at most 16 bytes per call until read returns -1. For example, a 40-byte
                // body could arrive as reads of 16, 16 and 8, then -1.
                byte[] abInBuffer = new byte[16];
                int nBytesRead = 0;

                do {
                    nBytesRead = this.m_is.read(abInBuffer, 0, abInBuffer.length);
                    if(nBytesRead != -1) {
                        bao.write(abInBuffer, 0, nBytesRead);
                    }
                } while(nBytesRead != -1);

                SMSUtils.log("IAP-HTTP", "HTTP: run: received [\n" + bao.toString() + "\n]");
                SMSUtils.log("IAP-HTTP", "HTTP: run: total bytes read: [" + bao.size() + "]");
                // ByteArrayOutputStream.toString decodes with the platform's default charset.
                this.response = bao.toString();
            } catch (SocketException se) {
                SMSUtils.log(se);
                SMSUtils.log("IAP-HTTP", "HTTP: run: SocketException : " + se.toString());
                this.m_bError = true;
                this.m_bInProgress = false;
                SMSXPlayer.setLastErrorMessage(-2);
            } catch (UnknownHostException uhe) {
                SMSUtils.log(uhe);
                SMSUtils.log("IAP-HTTP", "HTTP: run: UnknownHostException : " + uhe.toString());
                this.m_bError = true;
                this.m_bInProgress = false;
                SMSXPlayer.setLastErrorMessage(-2);
            } catch (Exception e) {
                SMSUtils.log(e);
                SMSUtils.log("IAP-HTTP", "HTTP: run: exception : " + e.toString());
                this.m_bError = true;
                this.m_bInProgress = false;
            }

            // Runs after both success and failure. It resets the state, which lets a waiting
            // sendRequest continue, and stops the timeout.
            this.cancel();
            this.m_bInProgress = false;
            // Stops the timeout on the normal path, so the timer does not later mark a finished
            // request as failed.
            this.onValidationHandled();
        } else {
            SMSUtils.log("HTTP", "********* SECURED HTTPS **********");

            try {
                this.m_bError = false;
                SMSUtils.log("IAP-HTTP", "HTTPS: run:connecting to [" + this.m_sUrl + "]");
                SMSCarrier carrier =  SMSXPlayer.getCarrier();
                System.setProperty("http.keepAlive", "false");
                URL url = new URL(this.m_sUrl);
                SMSUtils.log("IAP-HTTP", "HTTPS: Proxy Enabled: " +  carrier.useProxy());
                // Same proxy rule as the HTTP branch: proxy only on 3G with the carrier's proxy
                // enabled.
                if( carrier.useProxy() &&  SMSUtils.isUsing3G()) {
                    SMSUtils.log("IAP-HTTP", "HTTPS: Proxy server: " +  carrier.getProxyServer());
                    SMSUtils.log("IAP-HTTP", "HTTPS: Proxy port:   " +  carrier.getProxyPort());
                    InetAddress ia = InetAddress.getByName(carrier.getProxyServer());
                    InetSocketAddress sa = new InetSocketAddress(ia, carrier.getProxyPort());
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, sa);
                    // m_c and m_surlc share one connection. cancel closes it through m_c, while
                    // cleanup never touches this one.
                    this.m_c = this.m_surlc = (HttpsURLConnection)url.openConnection(proxy);
                } else {
                    this.m_c = this.m_surlc = (HttpsURLConnection)url.openConnection();
                }

                this.m_surlc.setRequestMethod("GET");
                this.m_surlc.setRequestProperty("Connection", "close");
                this.m_surlc.setRequestProperty("User-Agent",  SMSXPlayer.getDevice().getUserAgent());
                this.m_surlc.setRequestProperty("x-android-os-build-model", Build.MODEL);
                SMSUtils.log("IAP-HTTP", "***** HTTPS Warning: Adding " + Build.MODEL + " to http headers");
                this.m_surlc.setRequestProperty("x-up-gl-subno",  SMSXPlayer.getDevice().getLineNumber());
                SMSUtils.log("IAP-HTTP", "***** HTTPS Warning: x-up-gl-subno = " +  SMSXPlayer.getDevice().getLineNumber());
                // Over HTTPS the IMEI is sent only when it is non-empty, the API is below 23 and
                // SMSModel.sendMode is not 2. Without an IMEI, or on API 23 and later, the HDIDFV
                // is sent instead. With mode 2 and an IMEI on an older API, neither is set here.
                if( SMSXPlayer.getDevice().getIMEI() != null &&  !SMSXPlayer.getDevice().getIMEI().equalsIgnoreCase("") && Build.VERSION.SDK_INT < 23) {
                    if(SMSModel.sendMode != 2 &&  SMSXPlayer.getDevice().getIMEI() != null &&  !SMSXPlayer.getDevice().getIMEI().equalsIgnoreCase("")) {
                        this.m_surlc.setRequestProperty("x-up-gl-imei",  SMSXPlayer.getDevice().getIMEI());
                        SMSUtils.log("IAP-HTTP", "***** HTTPS Warning: x-up-gl-imei = " +  SMSXPlayer.getDevice().getIMEI());
                    }
                } else {
                    this.m_surlc.setRequestProperty("x-up-gl-hdidfv", UtilsWrapper.getHDIDFV(Start.activeInstance));
                    SMSUtils.log("IAP-HTTP", "***** ANDROID M HTTPS Warning: x-up-gl-imei = " +  SMSXPlayer.getDevice().getIMEI());
                }

                // With useTnbPromo set and sendMode not 0, the HDIDFV header is set here as well,
                // even if it was already set above.
                if ( SMSModel.useTnbPromo && SMSModel.sendMode != 0) {
                    String hdidfv = UtilsWrapper.getHDIDFV(Start.activeInstance);
                    SMSUtils.log("*****HTTPS Warning: x-up-gl-hdidfv = " + hdidfv);
                    this.m_surlc.setRequestProperty("x-up-gl-hdidfv", hdidfv);
                }

                // Same prefix rule as the HTTP branch. This branch adds it on every HTTPS request,
                // with no isProcessHTTPBilling check and no federation headers.
                if ( SMSModel.buttonLabel.indexOf("anonymous:") != -1) {
                    this.m_surlc.setRequestProperty("x-up-gl-anon-credentials",  SMSModel.buttonLabel);
                } else {
                    this.m_surlc.setRequestProperty("x-up-gl-anon-credentials", "anonymous:" +  SMSModel.buttonLabel);
                }

                SMSUtils.log("IAP-HTTP", "***** HTTPS Warning: x-up-gl-anon-credentials = " +  SMSModel.buttonLabel);
                if( SMSUtils.isUsingWIFI()) {
                    this.m_surlc.setRequestProperty("x-up-calling-line-id",  SMSXPlayer.getDevice().getLineNumber());
                    SMSUtils.log("IAP-HTTP", "***** HTTPS WIFI Warning: x-up-calling-line-id = " +  SMSXPlayer.getDevice().getLineNumber());
                    this.m_surlc.setRequestProperty("x-up-gl-msisdn",  SMSXPlayer.getDevice().getLineNumber());
                    SMSUtils.log("IAP-HTTP", "***** HTTPS WIFI Warning: x-up-gl-msisdn = " +  SMSXPlayer.getDevice().getLineNumber());
                }

                SMSUtils.log("IAP-HTTP", "HTTPS: run: receive");
                // Same non-200 exit as the HTTP branch, with its own cleanup and timer stop before
                // returning.
                if(this.m_surlc.getResponseCode() != 200) {
                    SMSUtils.log("IAP-HTTP", "HTTPS RESPONSE CODE RECEIVED = " + this.m_surlc.getResponseCode());
                    this.m_bError = true;
                    this.cancel();
                    this.m_bInProgress = false;
                    this.onValidationHandled();
                    return;
                }

                // Locked on the connection, as in the HTTP branch, while the stream is opened.
                synchronized(this.m_surlc) {
                    this.m_is = this.m_surlc.getInputStream();
                }

                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                byte[] abInBuffer = new byte[16];
                int nBytesRead = 0;

                do {
                    nBytesRead = this.m_is.read(abInBuffer, 0, abInBuffer.length);
                    if(nBytesRead != -1) {
                        bao.write(abInBuffer, 0, nBytesRead);
                    }
                } while(nBytesRead != -1);

                SMSUtils.log("IAP-HTTP", "HTTPS: run: total bytes read: [" + bao.size() + "]");
                this.response = bao.toString();
                // Unlike the HTTP branch, the body is logged line by line after splitting on "\n".
                String[] responseA = this.response.split("\n");
                SMSUtils.log("IAP-HTTP", "HTTPS: run: received [\n");

                for(int i = 0; i < responseA.length; ++i) {
                    SMSUtils.log("IAP-HTTP", responseA[i]);
                }

                SMSUtils.log("IAP-HTTP", "]");
            } catch (SocketException se) {
                SMSUtils.log(se);
                SMSUtils.log("IAP-HTTP", "HTTPS: run: SocketException : " + se.toString());
                this.m_bError = true;
                this.m_bInProgress = false;
                SMSXPlayer.setLastErrorMessage(-2);
            } catch (UnknownHostException uhe) {
                SMSUtils.log(uhe);
                SMSUtils.log("IAP-HTTP", "HTTPS: run: UnknownHostException : " + uhe.toString());
                this.m_bError = true;
                this.m_bInProgress = false;
                SMSXPlayer.setLastErrorMessage(-2);
            } catch (Exception e) {
                SMSUtils.log(e);
                SMSUtils.log("IAP-HTTP", "HTTPS: run: exception : " + e.toString());
                this.m_bError = true;
                this.m_bInProgress = false;
            }

            // Shared tail for success and caught failures. It resets the state so a waiting
            // sendRequest can go on, then stops the timeout.
            this.cancel();
            this.m_bInProgress = false;
            this.onValidationHandled();
        }

    }

    /**
     * Runs at the end of every path through run. Timer.cancel may be called even after the timeout
     * task has already run.
     */
    private void onValidationHandled()
    {
        connectionTimer.stop();
    }

    /**
     * Defers to the verifier that was the default when this class was loaded. If that was null,
     * every host is rejected.
     */
    class MyHostnameVerifier implements HostnameVerifier
    {
        @Override
        public boolean verify(String hostname, SSLSession session)
        {
            return SYSTEM_HOSTNAME_VERIFIER != null && SYSTEM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    }

    /**
     * Wraps the first X509TrustManager from the default TrustManagerFactory. Every check is passed
     * through to it.
     */
    class MyTrustManager implements X509TrustManager
    {
        private final X509TrustManager defaultTrustManager;

        MyTrustManager() throws Exception
        {
            // Delegates to the platform's default certificate checks
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            // Stays null when the factory returns no X509TrustManager. Each check method then
            // refuses instead of accepting.
            defaultTrustManager = found;
        }

        @Override
        public void checkClientTrusted (X509Certificate[] chain, String authType) throws CertificateException
        {
            // With no delegate, client chains are rejected rather than accepted.
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            // With no delegate, server chains are rejected, so HTTPS requests fail and run records
            // an error.
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            // Reports no accepted issuers when there is no delegate.
            return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers() : new X509Certificate[0];
        }
    }
}
