/*
 * Holds one billing option from the shop feed, plus the purchase hooks each billing type can
 * override. Subclasses must implement startPurchase; the other hooks do nothing or return null,
 * false or -1. Localized texts live in mTexts and extra feed attributes in mAttributes, and both
 * skip null names or values. The price getters switch to the "old_" attributes once
 * IAPLib.promoEnded is set, except for items whose item_type matches the k_ItemCoin or k_ItemCash
 * resource string. The closing block maps other names onto these members, so an alias and its
 * target always return the same value.
 */
package app.shop.billing;

import android.text.TextUtils;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.SUtils;

import app.shop.feed.ShopEntry;

import java.util.Hashtable;

public abstract class BillingBase implements Constants
{
	/**
	 * Every subclass constructor runs this, so mAttributes is never null in addAttribute or
	 * getAttributeByName.
	 */
	public BillingBase()
	{
		mAttributes = new Hashtable<String, String>();
	}

	private String	support_number;


	public abstract void startPurchase( String item );



	/**
	 * Only null and "" fail here; a blank string such as " " counts as valid.
	 */
	protected boolean isValidString( String s )
	{
		return ( ( s != null ) && ( !s.equals( "" ) ) );
	}




	public String getBillingType(){ return billingType; }
	public void setBillingType( String value ){ billingType = value; }



	/**
	 * Example: with promoEnded set, item_type absent and old_price "4.99", this returns "4.99"
	 * instead of price. An empty old_price falls through to price.
	 */
	public String getPrice()
	{

		if(IAPLib.promoEnded && !isIAPItems() && !TextUtils.isEmpty( getAttributeByName( "old_price" ) ) )
			return getAttributeByName( "old_price" );

		return price;
	}

	public void setPrice( String value ){ price = value; }

	public String getCurrency(){ return currency; }
	public void setCurrency( String value )
	{
		currency = value;
	}

	/**
	 * Reads the localized "tnc" text through getTextByName; the value passed to setTNC shows up
	 * only in toString.
	 */
	public String getTNC(){ return getTextByName("tnc"); }
	public void setTNC( String value ){ this.tnc = value; }

	public String getType() { return type; }
	public void setType(String type) {
		this.type = type;
	}

	public String getUID(){ return uid; }
	public void setUID( String value ){ uid = value; }


	public String getMoney(){ return money; }
	public void setMoney( String value ){ money = value; }

	private boolean	is3GOnly	= false;

	/**
	 * Trims before comparing, so " 1 " sets the flag and any other text clears it. A null value
	 * throws NullPointerException.
	 */
	public void setIs3GOnly( String value )
	{
		is3GOnly = false;
		if( value.trim().equals( "1" ) ) is3GOnly = true;
	}

	private String	uid				= "";
	public String	billingType		= "";
	private String	price			= "";
	private String	money			= "";
	public String	currency		= "";
	private String	formattedPrice	= "";
	private String	tnc				= "";
	private String	type			= "";

	private String	aid				= "";
	private String	pid				= "";
	private String	service_id		= "";
	private String	price_with_tax	= "";
	private String	group_id		= "";
	private String	content_id		= "";
	private String	extra_price		= "";

	public String getPID(){ return pid; }
	public void setPID( String value ){ pid = value; }



	/**
	 * Uses the same promo rule as getPrice, with old_formatted_price, and adds no postfix.
	 */
	public String getFormatedPriceNoPostfix()
	{

		if(IAPLib.promoEnded && !isIAPItems() && !TextUtils.isEmpty( getAttributeByName( "old_formatted_price" ) ) )
			return getAttributeByName( "old_formatted_price" );

		return formattedPrice;
	}

	/**
	 * Example: formattedPrice "$1.99" and a build_price_postfix text of "VAT" give "$1.99 VAT".
	 * Without that text the price is returned unchanged.
	 */
	public String getFormatedPrice()
	{

		if(IAPLib.promoEnded && !isIAPItems() && !TextUtils.isEmpty( getAttributeByName( "old_formatted_price" ) ) )
			return getAttributeByName( "old_formatted_price" ) + GetPricePostfix();

		return formattedPrice + GetPricePostfix();
	}

	public void setFormatedPrice( String value ){ formattedPrice = value; }

	public String getURL(){ return url; }
	public void setURL( String value ){ url = value; }

	public String getServerNumber(){ return server_number; }
	public void setServerNumber( String value ){ server_number = value; }

	public String getServerNumber1(){ return server_number1; }
	public void setServerNumber1( String value ){ server_number1 = value; }

	public String getServerNumber2(){ return server_number2; }
	public void setServerNumber2( String value ){ server_number2 = value; }

	public String getAlias(){ return alias; }
	public void setAlias( String value ){ alias = value; }

	public String getTransIdURL(){ return transid_url; }
	public void setTransIdURL( String value ){ transid_url = value; }

	public void setDialogMessage1( String value ){ dialogMessage1 = value; }
	public String getDialogMessage1(){ return dialogMessage1; }

	public void setDialogMessage2( String value ){ dialogMessage2 = value; }
	public String getDialogMessage2(){ return dialogMessage2; }

	public void setDialogWarning( String value ){ dialogWarning = value; }
	public String getDialogWarning(){ return dialogWarning; }

	public String getBillingResultURL(){ return billing_result_url; }
	public void setBillingResultURL( String value ){ billing_result_url = value; }

	public String getSupportNumber()
	{
		return support_number;
	}

	public String profileId = "";
	public String getProfileId()
	{
		return profileId;
	}

	public void setProfileId( String profileId )
	{
		this.profileId = profileId;
	}

	private String pricepoint = "";
	public String getPricePoint( )
	{
		return pricepoint;
	}

	public void setPricePoint( String pricepoint )
	{
		this.pricepoint = pricepoint;
	}

	private String proxyServer = "";
	public String getProxyServer()
	{
		return proxyServer;
	}

	public void setProxyServer( String proxyServer )
	{
		this.proxyServer = proxyServer;
	}

	private String proxyPort = "";
	public String getProxyPort()
	{
		return proxyPort;
	}

	public void setProxyPort( String proxyPort )
	{
		this.proxyPort = proxyPort;
	}

	@Override
	public String toString()
	{
		// Debug summary of the main fields; it leaves out uid, money, type, the texts and the
		// attributes.
		return "ProfID: '" + profileId + "' BillingType: '" + billingType + "' Price: '" + price + "' Currency: '" + currency
		+ "(' Formatted Price: '" + formattedPrice + ")' TNC: '" + tnc + "' URL: '" + url + "' Proxy Server: '" + proxyServer
		+ "' Proxy Port: '" + proxyPort + "' Alias: '" + alias + "' ServerNumber: '" + server_number + "\n";
	}

	/**
	 * flow is public and is also read through getFlow, getPriceType and getTypeCode, so a direct
	 * write changes all three.
	 */
	public int flow = 0;
	private String url = "";
	private String server_number = "";
	private String alias = "";
	private String server_number1 = "";
	private String server_number2 = "";
	private String transid_url = "";
	private String billing_result_url = "";
	private String transactionID = "";
	private String dialogMessage1 = "";
	private String dialogMessage2 = "";
	private String MO1 = "";
	private String MO2 = "";
	private String dialogWarning = "";

	private Hashtable<String, String> mTexts = new Hashtable<String, String>();

	/**
	 * Hashtable rejects null keys and values with NullPointerException, so such pairs are dropped
	 * silently instead.
	 */
	public void addText(String name, String value)
	{
		if (name != null && value != null){
			mTexts.put(name, value);
		}

	}

	/**
	 * The lookup tries the exact name, then the name plus "_" and the lowercased IAPLib language,
	 * then the name plus "_en". Example: for "ok" with language "FR" it tries "ok", "ok_fr" and
	 * "ok_en", and returns null if none exists or no text was added.
	 */
	public String getTextByName(String name)
	{
		if (!mTexts.isEmpty()){
			if(mTexts.containsKey(name))
				return mTexts.get(name);

			// Try to get it by the language code
			if(mTexts.containsKey(name+"_"+IAPLib.getLanguage().toLowerCase()))
				return mTexts.get(name+"_"+IAPLib.getLanguage().toLowerCase());

			// Fallback: Get the text in English
			if(mTexts.containsKey(name+"_"+"en".toLowerCase()))
				return mTexts.get(name+"_"+"en".toLowerCase());
		}

		return null;
	}

	public String getText_Confirmation()
	{
		return getTextByName("purchase_confirm");
	}


	public String getText_ConfirmationDirect()
	{
		// Falls back to purchase_confirm when no direct-purchase text is present.
		return ( getTextByName("direct_iap_purchase_confirm") == null ? getTextByName("purchase_confirm") : getTextByName("direct_iap_purchase_confirm"));
	}

    public String getText_ConfirmationAboveButtons()
	{
		return getTextByName("purchase_confirm_above_buttons");
	}

    public String getText_ConfirmationBelowButtons()
	{
		return getTextByName("purchase_confirm_below_buttons");
	}

	public String getText_hint_wp8()
	{
		return getTextByName("hint_wp8");
	}

	public String getText_send_sms_wp8()
	{
		return getTextByName("send_sms_wp8");
	}

	public String getText_phone_account_notification_wp8()
	{
		return getTextByName("phone_account_notification_wp8");
	}

	public String getText_confirm_wp8()
	{
		return getTextByName("confirm_wp8");
	}

	public String getText_back_wp8()
	{
		return getTextByName("back_wp8");
	}

	public String getText_OK()
	{
		return getTextByName("ok");
	}

	public String getText_Later()
	{
		return getTextByName("later");
	}

	public int getFlow()
	{
		return flow;
	}

	public void setFlow( int flow )
	{
		this.flow = flow;
	}

	/**
	 * The hooks from here down default to no action, false, null or, for checkLimit, -1.
	 */
	public void verify()
	{
		;
	}

	public boolean checkPendingVerification()
	{
		return false;
	}

	public boolean isPendingTransaction() {
		return false;
	}

	public String getContentId()
	{
		return content_id;
	}

	public void setContentId( String content_id )
	{
		this.content_id = content_id;
	}

	public void initPurchase(String itemID){
	}

	public String getPurchaseData(){
		return null;
	}

	private Hashtable<String,String>	mAttributes;

	public void addAttribute( String name, String value )
	{
		if( name != null && value != null ) mAttributes.put( name, value );
	}

	/**
	 * Returns null for a missing name. While no attribute exists, the empty check also keeps a
	 * null name from reaching Hashtable.get.
	 */
	public String getAttributeByName( String name )
	{
		if( !mAttributes.isEmpty() )
		{
			return	mAttributes.get(name);
		}
		return null;
	}

	public int checkLimit(ShopEntry item){

		return -1;
	}

	public void verifyTransaction(boolean restore){};
	// the web billings confirm the purchase id their page gave (WebResultChecker)
	public void onWapPurchaseDone(){}
	public void restoreItem(String contentId, String orderId,
			String carrier, String devpayload,boolean restore) {};
	public void sendItemDeliveryConfirmation() {}

	public void VerificationBilling(long time){
	}

	//Get Carrier name for CRM
	public String getCarrierName(){
		return (getTextByName("carrier_name"));
	}

	/**
	 * Adds a leading space so callers can append the postfix directly to a price.
	 */
	public String GetPricePostfix(){
		String pricePostfix = getTextByName("build_price_postfix");
		if(pricePostfix != null) {
			return " " + pricePostfix;
		}
		else{
			return "";
		}
	}

	// return true if the item_type attribute matches one of the IAP item types
	public boolean isIAPItems(){
		String item_type =  getAttributeByName("item_type");
		if(TextUtils.isEmpty(item_type)){
			return false;
		}
		else{
			return (item_type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemCoin)) || item_type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemCash)));
		}
	}

	/**
	 * Returns the replaced_content_id attribute, or null when the feed gave none.
	 */
	public String getOldContentId(){

		String sOlcContentId = null;
		sOlcContentId = getAttributeByName("replaced_content_id");

		return sOlcContentId;
	}

	public void PostTransaction(){
	}

	public void GetSubscriptionStatus(){

	};

	// Names the shop and the feed parser use for the members above
	public String getPriceValue(){ return getPrice(); }
	public String getCurrencyCode(){ return getCurrency(); }
	/**
	 * getDisplayPrice includes the price postfix and getFormattedPrice does not; both follow the
	 * promo rule.
	 */
	public String getDisplayPrice(){ return getFormatedPrice(); }
	public String getFormattedPrice(){ return getFormatedPriceNoPostfix(); }
	public String getShortcode(){ return getServerNumber(); }
	public int getPriceType(){ return getFlow(); }
	public String getSmartPromoText(){ return getText_ConfirmationBelowButtons(); }
	public String getText( String name ){ return getTextByName( name ); }
	public String getPurchaseText(){ return getText_Confirmation(); }
	public String getInfoText(){ return getTextByName( "info" ); }
	public String getSuccessText(){ return getTextByName( "success" ); }
	public String getErrorText(){ return getTextByName( "error" ); }
	public String getTermsAndConditions(){ return getTNC(); }
	public String getPackageId(){ return getPricePoint(); }
	public String getChannel(){ return getPID(); }
	/**
	 * These two aliases read the proxy fields, so setProxyServer and setProxyPort also set what
	 * they return.
	 */
	public String getDeviceUserAgent(){ return getProxyServer(); }
	public String getDeviceProfile(){ return getProxyPort(); }
	public String getBillType(){ return getType(); }
	public void setBillType( String value ){ setType( value ); }
	public String getTrackingUid(){ return getAttributeByName( "tracking_uid" ); }
	/**
	 * setParam stores into the localized texts and setExtra into the attributes, so each value
	 * comes back through the matching lookup above.
	 */
	public void setParam( String name, String value ){ addText( name, value ); }
	public void setExtra( String name, String value ){ addAttribute( name, value ); }
	public boolean isValid( String s ){ return isValidString( s ); }
	// the SMS order's service id is the feed's price_id (setUID): the parser sets no other id for it
	public String getServiceId(){ return getUID(); }
	public void setServiceId( String value ){ setUID( value ); }
	public String getTypeCode(){ return String.valueOf( getFlow() ); }
	/**
	 * The text goes through SUtils.parseIntNumber into flow, and getTypeCode returns flow as
	 * decimal text, so it always matches getPriceType.
	 */
	public void setTypeCode( String value ){ setFlow( SUtils.parseIntNumber( value ) ); }
	public String getWpIapInfo(){ return getTextByName( "wp_iap_info" ); }
}
