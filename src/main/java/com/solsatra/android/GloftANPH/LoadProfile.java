/*
 * Asks a remote endpoint whether the product may run for the current SIM's operator, and reads the
 * device's line number. checkAvailableGame fills the shared AvailabilityParams fields with the
 * SIM's MCC and MNC, builds a query string, stores the full address in checkAddress and then calls
 * check. check performs the GET and leaves its outcome in the static responseCode and responseBody
 * fields. Results pass through these statics rather than return values, so check must run before
 * they are read, and each call replaces the previous result. convertStreamToString turns the
 * response stream into the body text.
 */
package com.solsatra.android.GloftANPH;

import android.telephony.TelephonyManager;

import app.iap.AvailabilityParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class LoadProfile {
    /**
     * Full URL that check requests; checkAvailableGame sets it before each call.
     */
    public static String checkAddress = "";
    /**
     * HTTP status of the last check, or -1 when it failed before a status was read.
     */
    public static int responseCode = -1;
    /**
     * Body of the last 200 response with its line breaks removed, otherwise empty.
     */
    public static String responseBody = "";

    /**
     * Reads the current slot's SIM info twice, once for the log and once for the returned value.
     */
    public static String getMCC() {
        SMSUtils.log("********* here is MCC: " + SMSModel.getSimDeviceInfoFormCurrentSlot().mcc);
        return SMSModel.getSimDeviceInfoFormCurrentSlot().mcc;
    }

    public static String getMNC() {
        SMSUtils.log("********* here is MNC: " + SMSModel.getSimDeviceInfoFormCurrentSlot().mnc);
        return SMSModel.getSimDeviceInfoFormCurrentSlot().mnc;
    }

    /**
     * Returns true once any status code has been read, even a non-200 one, so callers must inspect
     * responseCode; false means the URL, the connection or the status read failed.
     */
    public static boolean check() {
        SMSUtils.log("-------------here in check()---------------");
        try {
            // Reset first so a failed call never leaves the previous result visible to callers.
            LoadProfile.responseCode = -1;
            LoadProfile.responseBody = "";
            HttpURLConnection conn;
            try {
                URL url = new URL(checkAddress);
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                return false;
            }
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Only the connect phase is limited to three seconds; no read timeout is set.
            conn.setConnectTimeout(3000);
            try {
                conn.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try {
                conn.connect();
            } catch (IOException e) {
                SMSUtils.log("********* error in connect");
                e.printStackTrace();
                return false;
            }
            try {
                LoadProfile.responseCode = conn.getResponseCode();
            } catch (IOException e) {
                SMSUtils.log("********* error in getResponseCode");
                return false;
            }
            SMSUtils.log("********* HttpResponseCode: " + LoadProfile.responseCode);
            // The body is read only for status 200; any other code leaves responseBody empty and
            // skips the disconnect.
            if (LoadProfile.responseCode == 200) {
                InputStream inputStream;
                try {
                    inputStream = conn.getInputStream();
                } catch (IOException e) {
                    SMSUtils.log("********* error in getInputStream");
                    return false;
                }
                try {
                    responseBody = convertStreamToString(inputStream);
                    SMSUtils.log("********* HttpResponse: " + responseBody);
                } catch (IOException e) {
                    SMSUtils.log("********* error in convertStreamToString");
                    return false;
                }
                SMSUtils.log("OK Parse finish();");
                conn.disconnect();
                SMSUtils.log("~~~~~~~~~~~~~~~~~~~~~~~");
                SMSUtils.log("OK!!");
            }
            SMSUtils.log("!!!!HttpResponse: " + responseBody);
            return true;
        } catch (Exception e) {
            SMSUtils.log("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            SMSUtils.log("!!!! Exception: " + e);
            return false;
        }
    }

    /**
     * Succeeds only for a 200 response whose body is OK, compared case-insensitively: status 200
     * with body ok returns true, status 200 with DENIED returns false, and status 404 returns
     * false.
     */
    public static boolean checkAvailableGame() {
        SMSUtils.log("********* here in checkAvailableGame() *********");
        AvailabilityParams.mcc = getMCC();
        AvailabilityParams.mnc = getMNC();
        // Only spaces in the user agent are encoded, so A B/1 becomes A%20B/1 and every other
        // character passes through unchanged.
        AvailabilityParams.query = "?ua=" + AvailabilityParams.userAgent.replaceAll(" ", "%20") + "&mcc=" + AvailabilityParams.mcc
                + "&mnc=" + AvailabilityParams.mnc + "&product=" + AvailabilityParams.product;
        checkAddress = new StringBuilder().append("http://confirmation.service.example/partners/digp/available.php").append(AvailabilityParams.query).toString();
        SMSUtils.log("vendorCheckAddress: " + checkAddress);
        // The boolean result is ignored; responseCode, which check resets to -1 on failure,
        // decides the outcome.
        check();
        SMSUtils.log("********* checkAvailableGame(): HttpResponseCode: " + responseCode);
        if (responseCode == 200) {
            if (responseBody.equalsIgnoreCase("OK")) {
                SMSUtils.log("********* checkAvailableGame(): SUCCESS");
                return true;
            }
            SMSUtils.log("********* checkAvailableGame(): FAILURE: " + responseBody);
        }
        return false;
    }

    /**
     * Joins lines without separators, so a body of O and K on two lines yields OK; a null stream
     * gives an empty string, and the stream is closed even when reading fails.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
            } finally {
                is.close();
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * An empty line number yields eleven zeros; a number containing +86 anywhere loses its first
     * three characters, so +8612345678901 becomes 12345678901.
     */
    public static String getPhoneNum() {
        String num = "" + ((TelephonyManager) Start.activeInstance.getSystemService("phone")).getLine1Number();
        SMSUtils.log("********* here is Phone Num: " + num);
        if (num.equals("")) {
            return "00000000000";
        }
        if (num.contains("+86")) {
            num = num.substring(3);
        }
        SMSUtils.log("after delete +86 ______here is Phone Num: " + num);
        return num;
    }
}
