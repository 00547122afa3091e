/*
 * Holds a store catalogue of ShopEntry items grouped by item type, along with country, operator,
 * platform, language, promo and localized text settings. Items arrive through addItem and
 * addHiddenItem, and mergeAllItemsInfo later folds the hidden list into the same per-type tables.
 * Each type maps an integer pricepoint key to an entry. A second table indexes entries by content
 * id, and mPricePointIds records pricepoints under "type_index" keys. sortPricepointIds uses up
 * the cash and coin records to build display-ordered pricepoint arrays, which getItembyIndex then
 * uses to turn a display position into an entry.
 */
package app.shop.feed;

import android.util.Log;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;

import app.shop.billing.BillingBase;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ShopProfile 
{
	// ShopEntry lists by item type {cash, coin, bundle, ...}
	private Hashtable<String, Hashtable<Integer, ShopEntry>> mItemsMap;
	/**
	 * Every entry added or merged, keyed by its content id; the scanning lookups below walk this
	 * table rather than the per-type tables.
	 */
	private Hashtable<String, ShopEntry> mItemsIds;
	public List mHiddenItemsList; // Hidden items, merged into the item lists by mergeAllItemsInfo
	
	public Hashtable<Integer, ShopEntry> getItems(String type)
	{
		if(mItemsMap.containsKey(type))
		    return mItemsMap.get(type);
	    else
	    	return null;   
	}
	public Hashtable<String, ShopEntry> getNonConsumableItemList()
	{
		// Returns null when no type table exists or no entry has managed value "1". The result is
		// keyed by type, so of several non-consumables of one type only the last one enumerated is
		// kept, and Hashtable order decides which.
		if(!mItemsMap.isEmpty())
		{
			Enumeration<String> keys = mItemsIds.keys();
			Hashtable<String, ShopEntry> tableTem = new Hashtable<String, ShopEntry>();
			while(keys.hasMoreElements())
			{
				ShopEntry item = mItemsIds.get(keys.nextElement());
				if(item.getManagedValue().equalsIgnoreCase("1")) //Non Consumable
				{
					tableTem.put(item.getType(), item);
				}				
			}
			if(!tableTem.isEmpty())
				return tableTem;
		}
		return null;
	}
	public boolean isEmpty()
	{
		return mItemsMap.isEmpty();
	}
	
	/**
	 * Hands out the internal table itself, as getEntries does for mItemsIds, so changes made
	 * through it alter this profile.
	 */
	public Hashtable<String, Hashtable<Integer, ShopEntry>> getShoppingLists()
	{
		return mItemsMap;
	}
	/**
	 * Linear scan in Hashtable order comparing each default billing's UID; returns the first
	 * match, or null for a null uid or no match.
	 */
	public ShopEntry getItemByUID(String uid)
	{
		if(uid != null)
		{
			Enumeration<String> ids = mItemsIds.keys();
			while(ids.hasMoreElements()){
				ShopEntry item = mItemsIds.get(ids.nextElement());
				BillingBase billing = item.getDefaultBilling();
				if(uid.equals(billing.getUID()))
				{
					return item;
				}
			}
		}
		return null;
	}
	/**
	 * Same scan as getItemByUID, matching the default billing's PID instead.
	 */
	public ShopEntry getItemByPID(String pid)
	{
		if(pid != null)
		{
			Enumeration<String> ids = mItemsIds.keys();
			while(ids.hasMoreElements()){
				ShopEntry item = mItemsIds.get(ids.nextElement());
				BillingBase billing = item.getDefaultBilling();
				if(pid.equals(billing.getPID()))
				{
					return item;
				}
			}
		}
		return null;
	}
	public ShopEntry getEntryByContentId(String id)
	{
		if(mItemsIds.containsKey(id))
		    return mItemsIds.get(id);
	    else
	    	return null;
	}
	/**
	 * Places an entry in its type's table and in mItemsIds. An entry with a pricepoint is stored
	 * under that number, replacing any entry already there; an entry without one, and every
	 * bundle, is inserted by ascending price instead. Any exception, such as a non-numeric
	 * pricepoint or price, is printed and leaves the entry out of mItemsIds.
	 */
	public void addItem(ShopEntry item)
	{
		Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 236 : [Add item]");
		try
		{
			if(item != null)
			{
				String type = item.getType();
				Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 241 : [add item] key = " + type + ", managed value = " + item.getManagedValue() + ", content id value = " + item.getId());
				String sPricePointId = item.getDefaultBilling().getPricePoint();
				// Bundles drop any pricepoint they carry, so they always take the price-sorted
				// path below.
				if(type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemBundle))) //bundle
					sPricePointId = "";
					if(mItemsMap.containsKey(type))
		    		{
						if(sPricePointId.equals(""))
			    		{
						  	// The sorted insert expects the type's entries under keys 0 to
						  	// iSize-1; get returns null for a gap, and the resulting exception is
						  	// caught below.
						  	int iSize = mItemsMap.get(type).size();
						  	// Records the slot count as this item's pricepoint under type_iSize,
						  	// before its final position is known.
						  	mPricePointIds.put(type.toLowerCase() + "_" + iSize, iSize);
							
						  	Float priceToBePlaced = Float.valueOf(item.getDefaultBilling().getPrice());
							// iFinalIdx counts the leading entries whose price is not above the
							// new one, stopping at the first dearer entry. Example: prices 1.99
							// and 4.99 at keys 0 and 1 with a new price of 2.99 give iFinalIdx 1.
							int iFinalIdx = 0;
							for(int i = 0; i < iSize ; i++ )
								{
									Float priceTemp = Float.valueOf(mItemsMap.get(type).get(i).getDefaultBilling().getPrice());
									if(priceTemp > priceToBePlaced)
										break;
									else
										iFinalIdx++;
								}
							// Shifts entries from the top down so none is overwritten before it
							// moves, renumbering each one's pricepoint to its new key; in the
							// example the 4.99 entry moves from key 1 to key 2.
							for(int i = iSize; i > iFinalIdx; i--)
							{
								mItemsMap.get(type).put(i, mItemsMap.get(type).get(i-1) );
								mItemsMap.get(type).get(i-1).getDefaultBilling().setPricePoint(String.valueOf(i));
								Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 313 : [addItem debug 2] put(" + type.toLowerCase() + "_" + (i-1) + ", " + i);
							}
							Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 316 : [addItem debug 2] put(" + type.toLowerCase() + "_" + iSize + ", " + iFinalIdx);
							item.getDefaultBilling().setPricePoint(String.valueOf(iFinalIdx));
							mItemsMap.get(type).put(iFinalIdx, item);
		    			}
			    		else
			    		{
				    		Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 251 : [addItem debug 1] put(" + type.toLowerCase() + "_" + mItemsMap.get(type).size() + ", " + sPricePointId);
				    		// The type_index key uses the count before insertion, so an entry
				    		// added while the table holds N items is recorded as type_N whatever
				    		// its pricepoint is.
				    		mPricePointIds.put(type.toLowerCase() + "_" + mItemsMap.get(type).size(), Integer.parseInt(sPricePointId));
				    		mItemsMap.get(type).put(Integer.parseInt(sPricePointId), item);	
			    		}
		    		}
		    		else
		    		{
		    			// First entry of a type: stored under its own pricepoint, or under 0 when
		    			// it has none, and recorded as type_0.
		    			Hashtable<Integer, ShopEntry> tableTem = new Hashtable<Integer, ShopEntry>();
		    			if(!sPricePointId.equals(""))
		    			{
		    				Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 326 : [addItem debug 3] put(" + type.toLowerCase() + "_0, " + sPricePointId);
		    				tableTem.put(Integer.parseInt(sPricePointId), item);
		    				mPricePointIds.put(type.toLowerCase() + "_0", Integer.parseInt(sPricePointId));
		    			}
		    			else
		    			{
		    				int pricepoint = 0;
		    				Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 334 : [addItem debug 4] put(" + type.toLowerCase() + "_0, " + pricepoint);
		    				item.getDefaultBilling().setPricePoint(String.valueOf(pricepoint));
		    				tableTem.put(pricepoint, item);
		    				mPricePointIds.put(type.toLowerCase() + "_0", pricepoint);
		    			}
		    			mItemsMap.put(type, tableTem);
		    		}
		    		// An entry whose content id repeats an earlier one replaces it here, while the
		    		// earlier one stays in its type table.
		    		mItemsIds.put(item.getId(), item);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public ShopProfile(){
		
		mItemsMap = new Hashtable<String, Hashtable<Integer, ShopEntry>>();
		mItemsIds = new Hashtable<String, ShopEntry>();
		mPricePointIds = new Hashtable<String, Integer>();
		mHiddenItemsList = new ArrayList();
		

	}
	
	/**
	 * Display orders: single-digit pricepoints each followed by a comma, read two characters at a
	 * time by sortPricepointIds.
	 */
	private String  sOrderDisplayCash = "1,2,3,4,5,6,";
	private String  sOrderDisplayCoin = "1,2,3,4,5,6,";
	private String 	countryId    = "";
	private String 	countryISO   = "";
	private String 	countryValue = "";
	private String 	operatorId   = "";
	private String 	operatorValue= "";
	private String 	productId    = "";
	private String 	productValue = "";
	private String platformId    = "";
	private String  platformValue = "";
	private String 	vLimits      = "";
	private String 	langId       = "";
	private String 	langValue    = "";
	private int 		flow_type    = 0;
	private Hashtable<String, String> mTexts = new Hashtable();
	private String promoDescription = "";
	private String promoEndTime = "";
	private String promoServerTime = "";
	private int flow = 0;
	private String shopid = "";
	private String vbgamerServerCode = "";
	public void setVBGamerServerCode(String servercode)
	{
		vbgamerServerCode = servercode;
	}
	
	private String name = "";
	public void SetCarrierNameCRM(String carriername)
	{
		this.name = carriername;
	}
	public String getStoreName()
	{
		return this.name;
	}
	
	
	
	/**
	 * Matches on the entry id rather than the content id, scanning mItemsIds; null input returns
	 * null.
	 */
	public ShopEntry getEntry(String entryId) {
		if(entryId != null)
		{
			Enumeration<String> ids = mItemsIds.keys();
			while(ids.hasMoreElements()){
				ShopEntry item = mItemsIds.get(ids.nextElement());
				if(entryId.equals(item.getEntryId()))
				{
					return item;
				}
			}
		}
		return null;
	}
	/**
	 * Null is ignored; queued entries stay out of every lookup until mergeAllItemsInfo runs.
	 */
	public void addHiddenItem(ShopEntry item)
	{
		Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 981 : [Add hidden item]");
		if(item != null)
		{
			try
			{
				mHiddenItemsList.add(item);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Places every queued hidden entry the way addItem does, with two differences: bundles keep
	 * their pricepoint, and an entry without a pricepoint in an existing type is appended under
	 * the table's current size rather than sorted by price. The list is not cleared, so each call
	 * processes all queued entries again. An exception stops the loop and leaves the later entries
	 * unmerged.
	 */
	public void mergeAllItemsInfo()
	{
		String type, sPricePointId;
		ShopEntry item = null;
		
		try
		{
			Iterator it = mHiddenItemsList.iterator();
			while(it.hasNext())
			{
				item = (ShopEntry)it.next();
				if(item == null) continue;
				type = item.getType();
				sPricePointId = item.getDefaultBilling().getPricePoint();
				Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 1008 : [Add hidden item] key = " + type + ", pricepoint value = " + sPricePointId + ", managed value = " + item.getManagedValue() + ", content id value = " + item.getId());
				if(mItemsMap.containsKey(type))
	    		{
					if(!sPricePointId.equals(""))
					{
						Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 1014 : [mergeAllItemsInfo debug 1] put(" + type.toLowerCase() + "_" + mItemsMap.get(type).size() + ", " + sPricePointId);
						mPricePointIds.put(type.toLowerCase() + "_" + mItemsMap.get(type).size(), Integer.parseInt(sPricePointId));
						mItemsMap.get(type).put(Integer.parseInt(sPricePointId), item);
					}
		    		else
		    		{
				    	// Example: a type holding keys 0 to 2 gives this entry pricepoint 3, which
				    	// is written back to its billing.
				    	int pricepoint = mItemsMap.get(type).size();
				    	sPricePointId = String.valueOf(pricepoint);
				    	Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 1023 : [mergeAllItemsInfo debug 2] put(" + type.toLowerCase() + "_" + pricepoint + ", " + sPricePointId);
						mPricePointIds.put(type.toLowerCase() + "_" + mItemsMap.get(type).size(), Integer.parseInt(sPricePointId));
						item.getDefaultBilling().setPricePoint(String.valueOf(sPricePointId));
						mItemsMap.get(type).put(Integer.parseInt(sPricePointId), item);
		    		}
	    		}
	    		else
	    		{
	    			Hashtable<Integer, ShopEntry> tableTem = new Hashtable<Integer, ShopEntry>();
	    			if(!sPricePointId.equals(""))
	    			{
	    				Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 1035 : [mergeAllItemsInfo debug 3] put(" + type.toLowerCase() + "_0, " + sPricePointId);
	    				tableTem.put(Integer.parseInt(sPricePointId), item);
	    				mPricePointIds.put(type.toLowerCase() + "_0", Integer.parseInt(sPricePointId));
	    			}
	    			else
	    			{
	    				int pricepoint = 0;
	    				Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 1043 : [mergeAllItemsInfo debug 4] put(" + type.toLowerCase() + "_0, " + pricepoint);
	    				item.getDefaultBilling().setPricePoint(String.valueOf(pricepoint));
	    				tableTem.put(pricepoint, item);
	    				mPricePointIds.put(type.toLowerCase() + "_0", pricepoint);
	    			}
	    			mItemsMap.put(type, tableTem);
	    		}
	    		mItemsIds.put(item.getId(), item);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public void setCountryId(String id){
		countryId = id;
		
	}
	
	public void setCountryValue(String v)
	{
		countryValue = v;
	}
	
	public void setCountryISO(String v)
	{
		countryISO = v;
	}
	
	public void setOrdersCash(String v)
	{
		sOrderDisplayCash = v;
	}
	
	public void setOrdersCoin(String v)
	{
		sOrderDisplayCoin = v;
	}
	public void setOperatorId(String id){
		operatorId = id;
	}
	
	public void setOperatorValue(String v){
		operatorValue = v;
	}
	
	public void setProductId(String id){
		productId = id;
	}
	
	public String getPlatformId()
	{
		return platformId;
	}
	
	public void setPlatformId(String id){
		platformId = id;
	}
	
	public void setProductValue(String v){
		productValue = v;
	}
	
	public void setPlatformValue(String v){
		platformValue = v;
	}
	
	public void setLangId(String v){
		langId = v;
	}
	
	public String getLangValue()
	{
		return langValue;
	}
	public void setLangValue(String v){
		langValue = v;
	}
	
	public String getLimitValidationUrl(){
		return vLimits;
	}
	
	public void setVLimitsURL(String v){
		vLimits = v;
	}
	
	/**
	 * Debug dump; the header fields are concatenated with no line breaks between them, and each
	 * type's entries are listed in Hashtable enumeration order rather than key order.
	 */
	@Override
	public String toString()
	{
		String res = "****************ShopProfile*****************\n";
		
		res +="Country Id: '"+countryId+"' ["+countryISO+"]' ["+countryValue+"]";
		res +="Operator Id: '"+operatorId+"' ["+operatorValue+"]";
		res +="Platform Id: '"+platformId+"' ["+platformValue+"]";
		res +="Product Id: '"+productId+"' ["+productValue+"]";
		
		res +="Lan Id: '"+langId+"' ["+langValue+"]";
		Enumeration<String> keys = mItemsMap.keys(); 
		while(keys.hasMoreElements())
		{
			String key = keys.nextElement();
			res +="\n----------------------List Type: '"+key+"'---------------------------";
			Enumeration<ShopEntry> list = mItemsMap.get(key).elements();
			while(list.hasMoreElements())
			{
				ShopEntry item = list.nextElement();
				res +="\n" + item.toString();
			}
		}
		return res;
	}
	
	public String getPromoDescription()
	{
		return this.promoDescription;
	}
	
	public void setPromoDescription(String description)
	{
		this.promoDescription = description;
	}

	public String getPromoEndTime()
	{
		return this.promoEndTime;
	}
	
	public void setPromoEndTime(String endTime)
	{
		this.promoEndTime = endTime;
	}

	public String getServerTime()
	{
		return this.promoServerTime;
	}
	
	public void setPromoServerTime(String promocode)
	{
		this.promoServerTime = promocode;
	}

	
	
	/**
	 * Return the pricepoint at a display position from the arrays built by sortPricepointIds, or
	 * -1 before any sort; an index beyond the array length throws.
	 */
	public int getCashPricePoint(int index)
	{
		return mPricepointCash!=null ? mPricepointCash[index]:-1;
	}
	public int getCoinPricePoint(int index)
	{		
		return mPricepointCoin!=null ? mPricepointCoin[index]:-1;
	}
	/**
	 * Reads the pricepoint recorded for the type's first entry under type_0.
	 */
	public int getPricePoint(String type)
	{		
		return isValidType(type)? mPricePointIds.get(type.toLowerCase() + "_0"):-1;
	}
	public int getBundlePricePoint(int index)
	{		
		// addItem records bundle slot counts under bundle_index, so this reads back the count
		// stored when that bundle was added.
		return isValidType(SUtils.getStringRS(R.string.k_ItemBundle))? mPricePointIds.get(SUtils.getStringRS(R.string.k_ItemBundle).toLowerCase() + "_" + index):-1;
	}
	/**
	 * The type is lowercased before lookup, so it matches only tables whose key is already
	 * lowercase.
	 */
	public boolean isValidType(String type)
	{		
		return mItemsMap.containsKey(type.toLowerCase());
	}
	
	/**
	 * Display-ordered pricepoints, left null until sortPricepointIds finds items of that type.
	 */
	private int[] mPricepointCash,mPricepointCoin;
	private Hashtable<String, Integer> mPricePointIds = new Hashtable<String, Integer>(); // pricepoints keyed by type_index, e.g. cash_0, bundle_1
	
	/**
	 * Builds the cash and coin arrays by filtering the display order against the recorded
	 * pricepoints. The type_index records are removed as they are read, so this is meant to run
	 * once after all items are added. Keys are built from keyCash and keyCoin exactly as given,
	 * without lowercasing.
	 */
	public void sortPricepointIds(String keyCash, String keyCoin)
	{
		
		try {
			int iSize = -1, pp;
			int i;
			String tmp;
			
			// Resets both order strings to their defaults, so values passed to setOrdersCash or
			// setOrdersCoin are replaced before they are used.
			loadOrderDisplay();
			//Cash
			if(mItemsMap.containsKey(keyCash))
	    	{
				iSize = mItemsMap.get(keyCash).size();
				Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 721 : [sortPricepointIds] number of CASH" + iSize);
			}
			
			if(iSize > 0)
			{
				mPricepointCash = new int[iSize];
				tmp = "";
				for(i = 0; i < iSize ; i++)
				{
					// Concatenates the recorded pricepoints into one string; for example, records
					// 3 and 1 give "31".
					tmp += String.valueOf(mPricePointIds.get(keyCash + "_" + i));
					mPricePointIds.remove(keyCash + "_" + i);
				}

				// tmp = pricepoints
				//scanning sDisplayOrder
				i = 0;
				pp = 0;
				// Reads the single digit at each even position, and a digit counts if it occurs
				// anywhere in tmp. With the default order and tmp "31", digits 1 and 3 match,
				// giving [1, 3]. More matches than iSize throw, and the catch skips the coin pass.
				while(i < sOrderDisplayCash.length()-1)
				{
					int pricepoint = Integer.parseInt(sOrderDisplayCash.substring(i, i+1));
					Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 739 : [sortPricepointIds]  pricepoint " + pricepoint + ", tmp = " + tmp + ", j = " + pp);
					if(tmp.indexOf("" + pricepoint) != -1)
					{
						mPricepointCash[pp++] = pricepoint;
					}
					i += 2;
				}
			}
			
			//Coin
			iSize = -1;
			if(mItemsMap.containsKey(keyCoin))
	    	{
				iSize = mItemsMap.get(keyCoin).size();
				Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 752 : [sortPricepointIds] number of COIN" + iSize);
			}
			
			if(iSize > 0)
			{
				mPricepointCoin = new int[iSize];
				tmp = "";
				for(i = 0; i < iSize ; i++)
				{
					tmp += String.valueOf(mPricePointIds.get(keyCoin + "_" + i));
					mPricePointIds.remove(keyCoin + "_" + i);
				}

				// tmp = pricepoints
				//scanning sDisplayOrder
				i = 0;
				pp = 0;
				// Same filtering as the cash pass, against the coin order.
				while(i < sOrderDisplayCoin.length()-1)
				{
					int pricepoint = Integer.parseInt(sOrderDisplayCoin.substring(i, i+1));
					
					if(tmp.indexOf("" + pricepoint) != -1)
					{
						mPricepointCoin[pp++] = pricepoint;
					}
					i += 2;
				}
			}			
		}
		catch (Exception e) {
			Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 779 : sortPricepointIds - exception: " + e.getMessage());
	    }

	}
	public void resetOrderDisplay()
	{
		sOrderDisplayCash = "1,2,3,4,5,6,";
		sOrderDisplayCoin = "1,2,3,4,5,6,";
	}
	public void saveOrderDisplay()
	{
		// Stores both orders as "cash;coin" under a key built from a string resource plus the SIM
		// operator, so each operator gets its own record.
		String strOrder = sOrderDisplayCash + ";" + sOrderDisplayCoin;
		Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 800 : [saveOrderDisplay] " + strOrder);
		RMS.rmsSave( SUtils.getStringRS(2131232046) + Device.getSimOperator1(), strOrder);
	}
	public void loadOrderDisplay()
	{
		// Only restores the default orders; nothing stored by saveOrderDisplay is read back here.
		sOrderDisplayCash = "1,2,3,4,5,6,";
		sOrderDisplayCoin = "1,2,3,4,5,6,";
		Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 830 : loadOrderDisplay - sOrderDisplayCash: "+ sOrderDisplayCash);
		Log.i("IAP-ShopProfile", "utils\\ShopProfile.java: 831 : loadOrderDisplay - sOrderDisplayCoin: "+ sOrderDisplayCoin);
	}
	
	/**
	 * Turns a display position into an entry. For cash and coin, the position selects a pricepoint
	 * from the sorted array, which then serves as the key in the type's table. Example:
	 * mPricepointCash [1, 3] with index 1 gives the entry under key 3. Other types keep -1 as the
	 * key.
	 */
	public ShopEntry getItembyIndex(String type,int index)
	{
		int iPriceOrder = -1;
		type = type.toLowerCase();
		
		if (type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemCash))) 		iPriceOrder = getCashPricePoint(index);
		else if (type.equalsIgnoreCase(SUtils.getStringRS(R.string.k_ItemCoin))) 	iPriceOrder = getCoinPricePoint(index);
		Hashtable<Integer, ShopEntry> list = getItems(type);
		return list!=null? list.get(iPriceOrder): null;
	}
	
	
	public void addText(String key, String value)
	{
		// Null keys or values are dropped, since Hashtable rejects them.
		if(key!=null && value!= null)
			mTexts.put(key,value);
	}
	
	/**
	 * Tries the exact name, then name_language with the current language lowercased, then name_en;
	 * returns null when the table is empty or nothing matches. Example: "legal" with language "FR"
	 * tries legal, legal_fr and legal_en.
	 */
	public String getTextByName(String itemname)
	{
		// no data
		if(mTexts.isEmpty()) return null;
		
		if(mTexts.containsKey(itemname))
		{
			return mTexts.get(itemname);
		}
		// get current language
		if(mTexts.containsKey(itemname+"_"+IAPLib.getLanguage().toLowerCase()))
		{
			return mTexts.get(itemname + "_" + IAPLib.getLanguage().toLowerCase());
		}
		
		// get English
		if(mTexts.containsKey(itemname + "_" + "en".toLowerCase()))
		{
			return mTexts.get(itemname + "_" + "en".toLowerCase());
		}
		
		return null;
	}

	public String getTermsTitle()
	{
		return getTextByName("tnc_title");
	}

	
	public String getText_ShopLegal()
	{
		return getTextByName("legal");
	}
	public int getFlow()
	{
		return flow;
	}
	public void setFlow(int flow)
	{
		this.flow = flow;
	}
	
	public void setShopAnonId(String shopid)
	{
		this.shopid = shopid;
	}
	
	
	
	public String getText_TnCTitleDirect()
	{
		return getTextByName("direct_iap_tnc_title");
	}
	
	
	private boolean promoEnabled = false;
	public void setPromoEnabled(boolean enabled) {
		promoEnabled = enabled;
	}
	
	public boolean isPromoEnabled(){
		return promoEnabled;
	}

	// Names the shop uses for the members above
	public Hashtable<String, ShopEntry> getEntries() { return mItemsIds; }
	public ShopEntry getRestoreEntry(String contentId) { return getEntryByContentId(contentId); }
	public boolean hasItemType(String type) { return isValidType(type); }
	public String getText(String name) { return getTextByName(name); }
	/**
	 * Reads from the texts added by addText, with the same language fallback as getTextByName.
	 */
	public String getCheckLimitUrl() { return getTextByName("checklimit_url"); }
	public String getFlowDescription() { return getTextByName("flow_description"); }
	public int getSubscriptionPricePoint(int index)
	{
		// Reads the pricepoint recorded under subscription_index, or -1 when no subscription table
		// exists.
		return isValidType(SUtils.getStringRS(R.string.k_ItemSubscription))? mPricePointIds.get(SUtils.getStringRS(R.string.k_ItemSubscription).toLowerCase() + "_" + index):-1;
	}
}
