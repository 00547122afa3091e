/*
 * Reads store settings from bundled JSON assets. getStoreCount checks a store count against NOF
 * and returns it. loadStoreConfig finds the asset that holds a store id and keeps that store's
 * JSON in storeConfig, which later code reads directly.
 */
package com.solsatra.android2d.iap.offlinefeed;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.SUtils;

import org.json.JSONObject;

public class CRMStoreConfig
{
	public static CRMStoreConfig instance;
	
	public JSONObject storeConfig = null;
	
	public boolean loaded = false;
	public boolean enabled = false;
	
	public static CRMStoreConfig getInstance()
	{
		if (instance == null)
		{
			instance = new CRMStoreConfig();
		}
		return instance;
	}
	
	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	public boolean isLoaded()
	{
		return this.loaded;
	}
	
	public int getStoreCount()
	{
		try
		{
			byte[] txt = SUtils.readAsset("IAP_EmbeddedProperties", false);
			String sp = new String(txt);
			JSONObject js = new JSONObject(sp);
			if (js.getInt("NOS") < js.getInt("NOF"))
			{
				return -2; // NOS is lower than NOF
			}
			return js.getInt("NOS");
		} 
		catch (Exception e)
		{
			return -1; // asset could not be read or parsed
		}
	}
	
	public void loadStoreConfig(String storeId)
	{
		// An empty id, or any read or parse failure, leaves storeConfig as it was.
		if (!storeId.equals(""))
		{
			try
			{
				// Integer division picks the asset: an id of 1234 with a flag of 100 reads
				// IAP_StoreConfig_12.
				int index = SUtils.parseIntNumber(storeId) / IAPLib.storeConfigFlag;

				byte[] data = SUtils.readAsset("IAP_StoreConfig_" + index, false, true);
				String str = new String(data);
				JSONObject js = new JSONObject(str);
				// Each entry is a string that holds JSON, so it is parsed a second time.
				String configLine = js.getString(storeId);
				
				this.storeConfig = new JSONObject(configLine);
			}
			catch (Exception e)
			{
			}
		}
		
	}
}
