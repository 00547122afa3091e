/*
 * ShopEntry holds one shop item read from a feed: an id, a lowercased type, a preferred billing
 * type, free-form string attributes, billing options keyed by billing type, offline item strings
 * and a local image. Most getters read attributes through getAttributeByName, which falls back
 * from the plain key to language-suffixed keys. Amount and bundle getters pass their values
 * through calculatePackageAmountCRM, which scales by the "multiplier" attribute and rounds up to a
 * step chosen by digit count. The promo getters depend on the static IAPLib.promoEnded flag, so
 * their results change when that flag changes.
 */
package app.shop.feed;

import android.text.TextUtils;
import android.util.Log;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.wrapper.Image;

import app.shop.billing.BillingBase;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopEntry implements Comparable<ShopEntry>
{
	/**
	 * Key into mBillingOpts for getDefaultBilling; it finds a billing only if one was added under
	 * exactly the same type string.
	 */
	public String billingType = "";
	private String type = "";
	private String id = "";
	public String entryId = "";
	private String m_strLocalImageURL = "";
	private Image m_Image = null;

	/**
	 * Hashtable rejects null keys and values, which is why addAttribute drops nulls; a repeated
	 * name overwrites the earlier value.
	 */
	private Hashtable<String, String> mAttributes = new Hashtable<String, String>();
	/**
	 * Keyed by each billing's own getBillingType(), so adding a second billing of the same type
	 * replaces the first.
	 */
	private Hashtable<String, BillingBase> mBillingOpts = new Hashtable<String, BillingBase>();

	private ArrayList<String> mOfflineItems = new ArrayList<String> ();

    public void clearOfflineItems(){
        if (mOfflineItems == null)
            mOfflineItems = new ArrayList<>();
        mOfflineItems.clear();
    }

	public void AddOfflineItems(String value)
	{
		mOfflineItems.add(value);
	}

	public String[] getOfflineItems()
	{
		// An empty list yields null rather than an empty array, so callers must check for null.
		return mOfflineItems.isEmpty() ? null : mOfflineItems.toArray(new String[mOfflineItems.size()]);
	}

	public void addAttribute(String name, String value)
	{
		if (name != null && value != null)
			mAttributes.put(name, value);
	}

	/**
	 * Returns null when no key holds a value. An empty stored value counts as missing, so with
	 * name "name" and language "FR" the lookups are "name", then "name_fr", then "name_en".
	 */
	public String getAttributeByName(String name) {
		String s = null;
		if (!mAttributes.isEmpty()) {
			// plain attribute first, then the one for the current language, then the English one
			s = mAttributes.get(name);
			if (TextUtils.isEmpty(s)) {
				s = mAttributes.get(name + "_" + IAPLib.getLanguage().toLowerCase());
				if (TextUtils.isEmpty(s)) {
					s = mAttributes.get(name + "_" + "en".toLowerCase());
				}
			}
		}
		
		return s;
	}

	public void addBilling(BillingBase billing)
	{
		if (billing != null)
			mBillingOpts.put(billing.getBillingType(), billing);
	}

	public BillingBase getDefaultBilling()
	{
		return getBillingByType(billingType);
	}

	/**
	 * Returns null when no billing of that type was added.
	 */
	public BillingBase getBillingByType(String tp) {
		return (!mBillingOpts.isEmpty()) ? mBillingOpts
				.get(tp) : null;
	}

	public int getBillingOptsCount() { return (!mBillingOpts.isEmpty()) ? mBillingOpts.size() : 0; }

	public boolean hasBilling(String billingType)
	{
		return mBillingOpts.containsKey(billingType);
	}

	public String getId()
	{
		return id;
	}

	public void setId(String value)
	{
		this.id = value;
	}

	public String getType_pref()
	{
		return billingType;
	}

	public void setType_pref(String value)
	{
		this.billingType = value;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String value)
	{
		// Lowercased so type comparisons do not depend on feed casing; value must be non-null.
		this.type = value.toLowerCase();
	}

	public String toString()
	{
		String result = "******Item********\n";
		result += "Id: '" + this.id + "' Type: '" + this.type + "' Type_pref: '"
				+ this.billingType + "'";

		// Hashtable enumeration order is not insertion order, so the listed attributes and
		// billings appear in no fixed order.
		Enumeration<String> list = mAttributes.keys();
		String k;

		while (list.hasMoreElements())
		{
			k = list.nextElement();
			result += "\nName: " + k + " '" + mAttributes.get(k) + "'";
		}
		
		list = mBillingOpts.keys();
		while (list.hasMoreElements()) {
			result += "\n-----Billing-------";
			k = list.nextElement();
			BillingBase billing = mBillingOpts.get(k);
			result += '\n' + billing.toString();
		}
		return result;
	}

	/**
	 * Orders items by the parsed default-billing price. Both items need a billing matching their
	 * billingType, with a price that parses as a float, or the exception reaches the caller.
	 */
	public int compareTo(ShopEntry another) {
		String price = getDefaultBilling().getPrice();
		Float priceFloat = Float.parseFloat(price);
		String otherPrice = another.getDefaultBilling().getPrice();
		Float otherPriceFloat = Float.parseFloat(otherPrice);
	   // Float.compareTo sorts NaN above every other value.
	   return priceFloat.compareTo(otherPriceFloat);
	}

	/**
	 * Bundle-type entries always count as 1, and no scaling is applied to them. A missing "amount"
	 * gives 0 without calling the scaler.
	 */
	public long getAmount()
	{
		String attributeValue = getAttributeByName("amount");
		if (getType().equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemBundle)))
			return 1L;
		// After the promo ends, a non-empty "old_amount" replaces the current amount.
		if (IAPLib.promoEnded && !TextUtils.isEmpty(getAttributeByName("old_amount")))
			attributeValue = getAttributeByName("old_amount");
		return attributeValue != null ? calculatePackageAmountCRM(SUtils.parseLongNumber(attributeValue)) : 0L;
	}

	public long getOldAmount()
	{
		String attributeValue = getAttributeByName("old_amount");
		// Gives 0 once the promo has ended or when no "old_amount" exists.
		return (!IAPLib.promoEnded && attributeValue != null) ? calculatePackageAmountCRM(SUtils.parseLongNumber(attributeValue)) : 0L;
	}
	public String getOldPriceValue()
	{
		return IAPLib.promoEnded ? null : getAttributeByName("old_price");
	}

	public String getOldPrice()
	{
		return IAPLib.promoEnded ? null : getAttributeByName("old_formatted_price");
	}

	public String getName()
	{
		String attributeValue = getAttributeByName("name");
		return attributeValue;
	}

	public String getImageUrl()
	{
		String attributeValue = getAttributeByName("image");
		return attributeValue;
	}
	public String getTrackingUID()
	{
		String attributeValue =  getAttributeByName("tracking_uid");
		return attributeValue;
	}
	public String getManagedValue()
	{
		String attributeValue = getAttributeByName("managed");
		return attributeValue;
	}
	public String getImagePath()
	{
		return m_strLocalImageURL;
	}

	public void setImagePath(String m_strLocalImageURL)
	{
		this.m_strLocalImageURL = m_strLocalImageURL;
	}

	public Image getImage()
	{
		return m_Image;
	}

	public void setImage(Image m_Image)
	{
		this.m_Image = m_Image;
	}

	public String getJson() {
        String attributeValue = getAttributeByName("item_json");
        return attributeValue;
    }
	
	public float getMultiplierCRM() {
		String attributeValue = getAttributeByName("multiplier");
		// A missing multiplier gives 0, which calculatePackageAmountCRM treats as "do not scale".
		return attributeValue != null ? SUtils.parseFloatNumber(attributeValue) : 0F;
	}
	
	public long calculatePackageAmountCRM(long virtualAmount)
	{
		return calculatePackageAmountCRM(virtualAmount, false);
	}

	/**
	 * Returns virtualAmount unchanged when the multiplier is not positive, or when "managed" is
	 * "1" and overwriteManagedValue is false. Otherwise it multiplies and rounds up to a step: 1
	 * digit uses step 1, 2 digits step 2, 3 digits step 5, 4 digits step 50, 5 digits step 500.
	 * For example, 1234 × 0.75 = 925.5 has 3 digits, so it uses step 5 and becomes 930; 2010 × 1.5
	 * = 3015 uses step 50 and becomes 3050.
	 */
	public long calculatePackageAmountCRM(long virtualAmount, boolean overwriteManagedValue)
	{
		Log.d("IAP-Item", "utils\\Item.java: 364 : getMultiplierCRM(): " + getMultiplierCRM());
		Log.d("IAP-Item", "utils\\Item.java: 365 : getManagedValue(): " + getManagedValue());
		Log.d("IAP-Item", "utils\\Item.java: 366 : overwriteManagedValue: " + overwriteManagedValue);

		if (!(getMultiplierCRM() <= 0 || "1".equals(getManagedValue()) && !overwriteManagedValue))
		{
			float multiplier = getMultiplierCRM();
			double tempRs = (double) virtualAmount * multiplier;
			// round the scaled amount up to a "nice" step based on its number of digits
			int cashFigure = ("" + (long)tempRs).length();
			int Radix = 1;
			if (cashFigure == 2)
			{
				Radix = 2;
			}
			else if (cashFigure > 2)
			{
				Radix = 5;
				for (int ii = 0; ii < (cashFigure - 3) ; ii++)
				{
					Radix *= 10;
				}
			}

			// The remainder is taken on the unrounded double, so any fractional part forces a
			// round-up even when the integer part is already a multiple of the step.
			if ((tempRs % Radix) != 0)
			{
				virtualAmount = ((((long)tempRs)/Radix)+1)* Radix;
			}
			else
				virtualAmount = (long)tempRs;
		}

		return virtualAmount;
	}
	public String getEntryId() {
		return entryId;
	}

	public void setEntryId(String value) {
		this.entryId = value;
	}

	public String getCategoryTag() {
		String attributeValue = getAttributeByName("tag");
		return attributeValue != null ? attributeValue : "";
	}

	/**
	 * Parses the "bundle" attribute as a JSON array and rescales each object's "quantity" and
	 * "replaced_quantity". Objects that carry their own "multiplier" are copied through unchanged.
	 * Any exception, such as malformed JSON or a missing "item" or "quantity", discards the
	 * partial result and returns "".
	 */
	public String getBundleInfo()
	{
		String attributeValue =  getAttributeByName("bundle");
		String result = "";
		if (attributeValue != null)
		{
			try {
				JSONArray jarr = new JSONArray(attributeValue);
				JSONArray jarrResult = new JSONArray();
				JSONObject jtemp;
				long quantity;
				for (int i=0; i < jarr.length(); i++)
				{
					jtemp = jarr.getJSONObject(i);

					// Consumable items are scaled even when this entry's "managed" value is "1".
					boolean overwriteManagedValue = IAPLib.GetParamIAPObject(jtemp.getString("item"), "consumable").equalsIgnoreCase("true");
					Log.d("IAP-Item", "utils\\Item.java: 436 : getBundleItemInfo: " + overwriteManagedValue);

					if (!jtemp.has("multiplier"))
					{
						quantity = calculatePackageAmountCRM(jtemp.getLong("quantity"), overwriteManagedValue);
						Log.d("IAP-Item", "utils\\Item.java: 441 : quantity: " + quantity);
						jtemp.put("quantity", quantity);
						// A replaced_quantity holding the literal string "null" is left as it is.
						if (jtemp.has("replaced_quantity") && !jtemp.getString("replaced_quantity").equals("null"))
						{
							quantity = calculatePackageAmountCRM(jtemp.getLong("replaced_quantity"), overwriteManagedValue);
							Log.d("IAP-Item", "utils\\Item.java: 446 : replaced_quantity: " + quantity);
							jtemp.put("replaced_quantity", quantity);
						}
					}
					jarrResult.put(jtemp);
				}
				result = jarrResult.toString();
			}catch (Exception e){}
		}
		return result;
	}

	public String getSku() {
		String attributeValue = getAttributeByName("sku");
		if (attributeValue == null)
		{
			Log.d("IAP-Item", "utils\\Item.java: 479 : [getSku] sku: NULL");
		}
		else
		{
			Log.d("IAP-Item", "utils\\Item.java: 481 : [getSku] sku: " + attributeValue);
		}
		// Missing SKUs are returned as "0", never null.
		return attributeValue != null ? attributeValue : "0";
	}

	public String getCid() {
		String attributeValue = getAttributeByName("cid");
		return attributeValue;
	}

	public String getGroup()
	{
		String attributeValue =  getAttributeByName("group");
		return attributeValue;
	}

	public String getPromoEndTime() {
		String attributeValue =  getAttributeByName("end_date");
		// Returns "" instead of null when no end date exists.
		return attributeValue != null ? attributeValue : "";
	}

	// Names the shop and the feed parser use for the members above
	public BillingBase getBilling() { return getDefaultBilling(); }
	public String getAttribute(String name) { return getAttributeByName(name); }
	public void setValue(String name, String value) { addAttribute(name, value); }
	public String getContentId() { return getId(); }
	public String getItemType() { return getType(); }
	/**
	 * This is the raw "managed" attribute, the same value that turns off scaling when it is "1".
	 */
	public String getDirectPrice() { return getManagedValue(); }
	public int getCreditCardFlag() { return SUtils.parseIntNumber(getAttributeByName("credit_card")); }
	public String getSubscriptionItemInfo() { return getAttributeByName("subscription_items"); }
	public String getSubscriptionRewardItemInfo() { return getAttributeByName("subscription_reward_items"); }
}
