package com.solsatra.android.GloftANPH;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracking event data. Each toXxxJson method serialises a different subset of fields and returns
 * "" if building the JSON fails.
 */
class TnBEvent
{
  public int type;
  public int iapAction;
  public float pricePaid;
  public String storeCertificate;
  public String transactionId;
  public int purchaseLocation;
  public int pricePromoPercentage;
  public int quantityPromoPercentage;
  public int offlineProfile;
  public int trialsNumber;
  public int screenFrom;
  public int screenTo;
  public String countryCode = "";
  public String contentCurrencyCode = "";
  public String originalContentId = "";
  public String contentId = "";

  /**
   * Defaults to "N/A" so the purchase JSON carries a value even when no game is assigned.
   */
  public String promotedGame = "N/A";

  public static String nickname = "0";

  public static void Setnickname(String str)
  {
    nickname = str;
  }

  /**
   * Maps profile types "0", "1" and "2" to tracking ids 218642, 218643 and 218644. Any other value
   * gives -1.
   */
  public static int getProfileTypeForTracking()
  {
    return Start.getProfileType().equalsIgnoreCase("0") ? 218642 : Start.getProfileType().equalsIgnoreCase("1") ? 218643 : Start.getProfileType().equalsIgnoreCase("2") ? 218644 : -1;
  }

  String toPurchaseJson()
  {
    String ret = "";
    try {
      JSONObject obj = new JSONObject();
      obj.put("country_code", this.countryCode);
      obj.put("content_currency_code", this.contentCurrencyCode);
      obj.put("content_id", this.contentId);
      obj.put("iap_action", this.iapAction);
      obj.put("original_content_id", this.originalContentId);
      obj.put("price_paid", this.pricePaid);
      obj.put("price_promo_percentage", this.pricePromoPercentage);
      obj.put("purchase_location", this.purchaseLocation);
      // redirection is always sent as 0.
      obj.put("redirection", 0);
      obj.put("quantity_promo_percentage", this.quantityPromoPercentage);
      obj.put("store_certificate", this.storeCertificate);
      obj.put("transaction_id", this.transactionId);
      obj.put("offline_profile", this.offlineProfile);
      obj.put("promoted_game", this.promotedGame);

      ret = obj.toString();
    } catch (JSONException ignored) {
    }
    return ret;
  }

  String toTrialsJson() {
    String ret = "";
    try {
      JSONObject obj = new JSONObject();
      obj.put("trials_number", this.trialsNumber);
      ret = obj.toString();
    }
    catch (JSONException ignored) {
    }
    return ret;
  }

  String toScreenJson() {
    String ret = "";
    try {
      JSONObject obj = new JSONObject();
      if (SMS.digpCode != null)
      {
        obj.put("igp_type", SMS.digpCode);
      }
      else {
        obj.put("igp_type", "N/A");
      }
      if (SMS.lastGameCode != null)
      {
        obj.put("promoted_game", SMS.lastGameCode);
      }
      else
      {
        obj.put("promoted_game", "N/A");
      }

      obj.put("screen_from", this.screenFrom);
      obj.put("screen_to", this.screenTo);
      // Without an active wrapper, every promotion field becomes 0 or "N/A", overwriting the
      // igp_type and promoted_game values put above.
      if (SMS.wrapperActive)
      {
        obj.put("feed_type", SMS.buyIndexB);
        obj.put("promoted_list", SMS.buyIndexA);
        obj.put("promoted_position", SMS.buyOption);
      }
      else {
        obj.put("feed_type", 0);
        obj.put("promoted_list", 0);
        obj.put("promoted_position", 0);
        obj.put("promoted_game", "N/A");
        obj.put("igp_type", "N/A");
      }
      ret = obj.toString();
    } catch (JSONException ignored) {
    }
    return ret;
  }

  /**
   * Space-separated purchase fields for logging. Null strings print as "null".
   */
  public String toString() {
    return this.countryCode + " " + this.contentCurrencyCode + " " + this.iapAction + " " + this.originalContentId + " " + this.pricePaid + " " + this.pricePromoPercentage + " " + this.purchaseLocation + " " + this.quantityPromoPercentage + " " + this.storeCertificate + " " + this.transactionId + " " + this.contentId + " " + this.offlineProfile;
  }
}
