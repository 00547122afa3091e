/*
 * Holds the fields of one tracking event, which callers fill in directly before rendering it.
 * toJson builds a JSON object whose keys depend entirely on eventId. toString dumps every field as
 * "Name:value; " text regardless of eventId.
 */
package app.iap;

import com.solsatra.android.GloftANPH.SMS;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseEvent {
    /**
     * These strings start empty rather than null, so toString and toJson never show null for them
     * unless a caller assigns null.
     */
    public String countryCode = "";
    public String currencyCode = "";
    public float pricePaid;
    public String packName = "";
    public String contentId = "";

    public int eventId;
    public int iapAction;
    /**
     * storeCertificate and transactionId default to null; org.json's put with a null value removes
     * the key, so unset ones are simply absent from the JSON.
     */
    public String storeCertificate;
    public String transactionId;
    public int purchaseLocation;
    public int pricePromoPercentage;
    public int quantityPromoPercentage;
    public int trialsNumber;
    public int screenFrom;
    public int screenTo;
    public int age;
    public int gender;
    /**
     * Defaults to "N/A" and is written into JSON only for event 51806; event 51909 reads
     * SMS.currentGameCode instead.
     */
    public String promotedGame = "N/A";
    public int billingType;
    public int pnType;
    public int offlineProfile;

    /**
     * Only the branch matching eventId adds keys, so any other id yields "{}". If a put throws
     * JSONException, for example for a NaN or infinite pricePaid, the method returns null rather
     * than partial JSON.
     */
    public String toJson() {
        JSONObject purchaseEventAdditionalInfo = new JSONObject();

        try {
            // Event 51806 carries the full purchase record: packName goes out as
            // original_content_id, and redirection is always 0.
            if (this.eventId == 51806) {
                purchaseEventAdditionalInfo.put("country_code", this.countryCode);
                purchaseEventAdditionalInfo.put("content_currency_code", this.currencyCode);
                purchaseEventAdditionalInfo.put("content_id", this.contentId);
                purchaseEventAdditionalInfo.put("iap_action", this.iapAction);
                purchaseEventAdditionalInfo.put("original_content_id", this.packName);
                purchaseEventAdditionalInfo.put("price_paid", this.pricePaid);
                purchaseEventAdditionalInfo.put("price_promo_percentage", this.pricePromoPercentage);
                purchaseEventAdditionalInfo.put("purchase_location", this.purchaseLocation);
                purchaseEventAdditionalInfo.put("redirection", 0);
                purchaseEventAdditionalInfo.put("quantity_promo_percentage", this.quantityPromoPercentage);
                purchaseEventAdditionalInfo.put("store_certificate", this.storeCertificate);
                purchaseEventAdditionalInfo.put("transaction_id", this.transactionId);
                purchaseEventAdditionalInfo.put("offline_profile", this.offlineProfile);
                purchaseEventAdditionalInfo.put("promoted_game", this.promotedGame);
            } else if (this.eventId == 205737) {
                // Event 205737 sends trials_number and nothing else.
                purchaseEventAdditionalInfo.put("trials_number", this.trialsNumber);
            } else if (this.eventId == 51909) {

                // Event 51909 mostly reads the static SMS fields rather than this object's; a null
                // digpType or currentGameCode becomes "N/A". Only screen_from and screen_to come
                // from this object.
                purchaseEventAdditionalInfo.put("igp_type", SMS.digpType != null ? SMS.digpType : "N/A");
                purchaseEventAdditionalInfo.put("promoted_game", SMS.currentGameCode != null ? SMS.currentGameCode : "N/A");
                purchaseEventAdditionalInfo.put("screen_from", screenFrom);
                purchaseEventAdditionalInfo.put("screen_to", screenTo);
                // When the wrapper was not launched from the game, the feed fields fall back to 0.
                purchaseEventAdditionalInfo.put("feed_type", SMS.is_launching_wrapper_from_game ? SMS.feedType : 0);
                purchaseEventAdditionalInfo.put("promoted_list", SMS.is_launching_wrapper_from_game ? SMS.promotedList : 0);
                purchaseEventAdditionalInfo.put("promoted_position", SMS.is_launching_wrapper_from_game ? SMS.promotedPosition : 0);
            } else if (this.eventId == 187101) {
                // Event 187101 sends age and gender under the keys user_age and user_gender.
                purchaseEventAdditionalInfo.put("user_age", this.age);
                purchaseEventAdditionalInfo.put("user_gender", this.gender);

            } else if (this.eventId == 51917) {
                // Event 51917 sends only pnType, as pn_type.
                purchaseEventAdditionalInfo.put("pn_type", pnType);
            }

        } catch (JSONException e) {
            return null;
        }

        return purchaseEventAdditionalInfo.toString();
    }

    @Override
    public String toString() {
        // Every field is printed; null strings appear as "null". launch_type is fixed at 0, and
        // offlineProfile is printed under the label profile_type.
        String purchaseEvent = new StringBuilder()
                .append("EventID:").append(eventId).append("; ")
                .append("BillingType:").append(billingType).append("; ")
                .append("CountryCode:").append(countryCode).append("; ")
                .append("CurrencyCode:").append(currencyCode).append("; ")
                .append("IAP_Action:").append(iapAction).append("; ")
                .append("Price_paid:").append(pricePaid).append("; ")
                .append("Store_Certificate:").append(storeCertificate).append("; ")
                .append("Transaction_id:").append(transactionId).append("; ")
                .append("Pack_name:").append(packName).append("; ")
                .append("Purchase_location:").append(purchaseLocation).append("; ")
                .append("Price_Promo_Percentage:").append(pricePromoPercentage).append("; ")
                .append("Quantity_Promo_Percentage:").append(quantityPromoPercentage).append("; ")
                .append("Trials_number:").append(trialsNumber).append("; ")
                .append("Screen_from:").append(screenFrom).append("; ")
                .append("Screen_to:").append(screenTo).append("; ")
                .append("Age:").append(age).append("; ")
                .append("Gender:").append(gender).append("; ")
                .append("Promoted_game:").append(promotedGame).append("; ")
                .append("launch_type:").append(0).append("; ")
                .append("pn_type:").append(pnType).append("; ")
                .append("profile_type:").append(offlineProfile).append("; ").toString();

        return purchaseEvent;
    }
}
