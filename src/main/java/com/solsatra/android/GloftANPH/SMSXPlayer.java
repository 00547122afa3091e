package com.solsatra.android.GloftANPH;

import android.os.Build;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Sends profile and purchase requests over one connection and parses pipe-separated replies. The
 * error state and device are static, so all instances share them.
 */
public final class SMSXPlayer
{
  public static String lastErrorCodeText = null;
  public static long lastSyncTime = 0L;

  public static long lastRequestTime;
  public static String queryString = null;
  public static String ForceContentType = "";

  private String rawResponse;
  private static int lastErrorCode;

  protected SMSHttpConnection httpClient;

  static SMSDevice device;

  public static Error[] errors = new Error[0];

  public SMSXPlayer(SMSDevice d)
  {
    // device is static, so the newest instance's device serves every static getter.
    device = d;

    // resetState sets queryString to null, so the check below always makes it "".
    resetState();

    this.httpClient = new SMSHttpConnection();

    if (queryString == null) {
      queryString = "";
    }
    else
      queryString = queryString.trim();
  }

  /**
   * Returns field pos of strSource split on delim, or null when there are fewer fields. For
   * "A|B|C", pos 1 gives "B" and pos 3 gives null. For "A||C", pos 1 gives "".
   */
  private String nthField(String strSource, int pos, char delim)
  {
    String ret = null;
    int startIndex = 0;

    // The search starts at index 1, so a leading delimiter stays part of field 0: "|A" gives "|A"
    // for pos 0.
    int endIndex = strSource.indexOf(delim, 1);

    for (int i = pos; i > 0; i--)
    {
      if (startIndex == -1) {
        break;
      }
      startIndex = endIndex;
      endIndex = strSource.indexOf(delim, endIndex + 1);
    }

    if (startIndex != -1)
    {
      if (endIndex == -1) {
        endIndex = strSource.length();
      }

      if (pos > 0) {
        startIndex++;
      }

      if (startIndex == endIndex) {
        ret = "";
      }
      else if (startIndex > endIndex) {
        ret = null;
      }
      else {
        try
        {
          char[] targetChars = new char[endIndex - startIndex];
          strSource.getChars(startIndex, endIndex, targetChars, 0);
          ret = new String(targetChars);
        }
        catch (IndexOutOfBoundsException e)
        {
          ret = null;
        }
      }
    }

    return ret;
  }

  public static String encodeString(String strToEncode)
  {
    try
    {
      // Falls back to the unencoded text if encoding throws.
      return URLEncoder.encode(strToEncode, "UTF-8"); } catch (Exception e) {
    }
    return strToEncode;
  }

  public static SMSCarrier getCarrier()
  {
    return device.getCarrier();
  }

  public static SMSDevice getDevice() {
    return device; }

  public static int getLastErrorCode() {
    return lastErrorCode;
  }

  public static String getLastErrorCodeString() {
    return lastErrorCodeText != null ? lastErrorCodeText : "ERROR";
  }

  /**
   * Returns the message id of the first errors entry whose code matches, or -1 if none does.
   */
  public static int getLastErrorMessageId() {
    int ret = -1;

    for (int p = 0; p < errors.length; p++) {
      if (lastErrorCode == errors[p].code) {
        ret = errors[p].messageId;

        break;
      }
    }

    return ret;
  }

  public static void setLastErrorMessage(int strError) {
    lastErrorCode = strError; }

  protected String getField(String s, int index)
  {
    return nthField(s, index, '|');
  }

  void resetState()
  {
    queryString = null;

    if ((this.rawResponse != null) && (this.rawResponse.length() != 0))
      this.rawResponse = this.rawResponse.trim();
  }

  public void requestProfile(String url)
  {
    sendProfileRequest(url, false);
  }

  public void sendPurchaseRequest(String userURL, String param1, String param2, String param3, String param4, String offlineProfile, String strData)
  {
    SMSUtils.log( "sendHTTPPurchaseRequest");
    this.httpClient.cancel();

    // Builds b=unlockpurchase|p1|p2|p3|p4, then offline_profile and an optional d. None of these
    // values are URL-encoded.
    String params = "b=unlockpurchase|";
    params = params + param1 + "|";
    params = params + param2 + "|";
    params = params + param3 + "|";
    params = params + param4;

    params = params + "&offline_profile=" + offlineProfile;

    if ((strData != null) && (!strData.equals(""))) {
      params = params + "&d=" + strData;
    }

    SMSUtils.log("HTTP: url = " + userURL + " query= " + params);

    // -100 stands for "no result yet" until handlePurchaseResponse sets a code.
    lastErrorCode = -100;
    this.httpClient.sendRequest(userURL, params);
  }

  public void sendProfileRequest(String strPURL, boolean bFirstProfile)
  {
    this.httpClient.cancel();

    Locale locale = Locale.getDefault();
    String IMSI = null;

    if ((IMSI == null) || ((IMSI != null) && (IMSI.length() < 1))) {
      // The sim_operator value sent is MCC followed by MNC.
      IMSI = device.mcc + device.mnc;
    }

    String params = "game=" + SMSModel.getIGPCode() + "&network_country_ISO=" + encodeString(device.networkCountryIso) + "&network_operator=" + encodeString(device.operator) + "&network_operator_name=" + encodeString(device.operatorName) + "&sim_country_iso=" + encodeString(device.simCountryIso) + "&sim_operator=" + encodeString(IMSI) + "&sim_operator_name=" + encodeString(device.simOperatorName) + "&is_network_roaming=" + device.roaming + "&android_build_device=" + encodeString(Build.DEVICE) + "&android_build_model=" + encodeString(Build.MODEL);

    params = params + "&v=1.4";

    // line_number is left out when sendMode is 2.
    if (SMSModel.sendMode != 2) {
      params = params + "&line_number=" + encodeString(device.getLineNumber());
    }
    // Throws StringIndexOutOfBoundsException if MCC plus MNC is shorter than three characters.
    String country = IMSI.substring(0, 3);

    String lang = SMSModel.languageCode;
    // Uses the device locale's language when the game language is null or empty.
    if ((SMSModel.languageCode == null) || ((SMSModel.languageCode != null) && (SMSModel.languageCode.equalsIgnoreCase("")))) {
      lang = locale.getLanguage().toLowerCase();
    }
    lang = lang.toLowerCase();
    if (lang.equalsIgnoreCase("ec")) {
      lang = "le";
    }

    params = params + "&lang=" + encodeString(lang);
    if (bFirstProfile)
      params = params + "&ptype=digp";
    else {
      params = params + "&ptype=unlock";
    }
    lastErrorCode = -100;
    lastRequestTime = System.currentTimeMillis();

    SMSUtils.log( "ProfileManager", params);

    this.httpClient.sendRequest(strPURL, params);
  }

  public void resetTimestamp()
  {
    lastRequestTime = 0L;
    this.httpClient.cleanup();
  }

  public String getResponseCode()
  {
    // Returns field 2 of the reply, or "0" when there is no reply.
    if ((this.httpClient.response != null) && (this.httpClient.response != "")) {
      return getField(this.httpClient.response, 2);
    }
    return "0";
  }

  public boolean isComplete() {
    return !this.httpClient.isInProgress();
  }

  public String getResponse() {
    return this.httpClient.response;
  }

  /**
   * Returns false while the request runs. Once it is done, it always returns true and leaves the
   * result in lastErrorCode: 0 on SUCCESS, the server code on FAILURE, and 40 otherwise.
   */
  public boolean handlePurchaseResponse()
  {
    SMSUtils.log( "handleHTTPPurchaseRequest");
    if (!this.httpClient.isInProgress())
    {
      if (this.httpClient.hasError())
      {
        return true;
      }

      if ((this.httpClient.response != null) && (this.httpClient.response != ""))
      {
        String status = getField(this.httpClient.response, 0);

        try
        {
          if (status.equals("FAILURE"))
          {
            // Field 1 of a FAILURE reply is the numeric error code.
            lastErrorCode = Integer.parseInt(getField(this.httpClient.response, 1));

            return true; }
        }
        catch (NumberFormatException e)
        {
          lastErrorCode = 40;

          // A non-numeric code containing "PB" yields the digits after its first two characters,
          // so "PB12" gives 12. If those are not numeric, the code stays 40.
          String error = getField(this.httpClient.response, 1);
          if ((error != null) && (error.indexOf("PB") != -1))
          {
            try
            {
              lastErrorCode = Integer.parseInt(error.substring(2, error.length()));
            }
            catch (NumberFormatException e1) {
            }
          }
          return true;
        }

        if (status.equals("SUCCESS")) {
          lastErrorCode = 0;

          return true;
        }
      }
      lastErrorCode = 40;
      return true;
    }

    return false;
  }

  public void cancel()
  {
    this.httpClient.cancel();
  }

  public SMSHttpConnection getHttpClient()
  {
    return this.httpClient;
  }

  public boolean isRequestActive()
  {
    return this.httpClient.isInProgress();
  }

  /**
   * Pairs a server error code with a message id. getLastErrorMessageId scans an array of these.
   */
  public static class Error
  {
    int code;
    int messageId;
  }
}
