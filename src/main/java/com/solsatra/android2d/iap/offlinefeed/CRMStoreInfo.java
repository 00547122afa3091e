/*
 * Loads a table of stores from an asset, keyed by store id, with country, operator name, mccmnc
 * list, sources and store fields, and picks one key into storeId. getInstance builds a sorted list
 * of unique countries and tries an automatic pick from the SIM operator code. showCountryDialog
 * lets the user choose a country and then an operator. Confirming matches by operator name on a
 * worker thread, loads that store's config through CRMStoreConfig, passes it to the server config
 * reader, prepares the shop profile and resumes the earlier flow. Cancel or Back reports result 11
 * and error -13.
 */
package com.solsatra.android2d.iap.offlinefeed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.SUtils;

import app.shop.feed.ShopServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public class CRMStoreInfo
{
	public static CRMStoreInfo instance;
	/**
	 * Stays empty until a store matches; selectStore only ever overwrites it.
	 */
	public String storeId = "";
	public Dialog dialog;
	public Spinner countrySpinner;
	public Spinner operatorSpinner;
	public ArrayList<String> countries = null;
	
	public JSONObject storeInfo = null;
	/**
	 * Set before the UI work is posted, so calls made before the dialog exists create no second
	 * dialog; every dismiss path clears it.
	 */
	public boolean dialogPending = false;
	
	public CRMStoreInfo()
	{
		countries = new ArrayList<String>();
	}
	
	public static CRMStoreInfo getInstance()
	{
		if (instance == null)
		{
			instance = new CRMStoreInfo();
			
			try
			{
				// Failures are swallowed after the instance is assigned, so a partly filled or
				// null table can still be returned.
				byte[] str = SUtils.readAsset("IAP_StoreInfo", false, true);
				instance.storeInfo = new JSONObject(new String(str));
				Iterator<?> keys = instance.storeInfo.keys();
				
				while (keys.hasNext())
				{
					String key = keys.next().toString();
					JSONObject jj = instance.storeInfo.getJSONObject(key);
					if (!instance.countries.contains(jj.getString("country_name")))
					{
						instance.countries.add(jj.getString("country_name"));
					}
				}
				Collections.sort(instance.countries, String.CASE_INSENSITIVE_ORDER);
				
				String s = Device.getSimOperator1();
				// A code that parses to -1 is skipped, so no automatic pick happens.
				if(SUtils.parseIntNumber(s) != -1)
				{
					instance.selectStore(s, true);
				}
			} catch (Exception e)
			{
			}

		}
		return instance;
	}
	
	/**
	 * @param b : false you send operator name
	 * */
	public final void selectStore(String mccmnc, boolean b)
	{
		// A null storeInfo or a missing field ends the scan silently and keeps whatever storeId
		// was set so far.
		try
		{
			String adStore = SUtils.getJADProperty(SUtils.getStringRS(R.string.k_GameShop));
			// A null or empty value means no custom store filter is applied.
			String customStores = SUtils.getJADProperty( SUtils.getStringRS(R.string.k_IAPStores));
			Iterator<?> keys = storeInfo.keys();
			ArrayList<String> usedOperators = new ArrayList<String>();
			while (keys.hasNext())
			{
				String key = keys.next().toString();
				JSONObject jj = storeInfo.getJSONObject(key);

				if (b)
				{
					// Commas around both sides match whole entries only: ",310260,310410,"
					// contains ",310410," but not ",3104,".
					String node = ("," + jj.getString("mccmnc") + ",").trim();
					if(node.indexOf("," + mccmnc + ",") == -1 || jj.getString("sources").indexOf(adStore) == -1)
					{
						continue;
					}
					// usedOperators holds pairs of key then store name, so size 2 means one
					// candidate and size 4 means two.
					if(!usedOperators.contains(key)) // check duplicate store for operator
					{
						usedOperators.add(key);
						usedOperators.add(jj.getString("store"));
					}
					// With a custom list, the store name must appear in it, or the loop skips the
					// assignment below.
					if(customStores != null && !customStores.equals(""))
					{
						if(customStores.indexOf(jj.getString("store")) == -1)
						{
							continue;
						}
						if(!usedOperators.contains(key)) // check duplicate store for operator
						{
							usedOperators.add(key);
							usedOperators.add(jj.getString("store"));
						}
					}
				}
				else if(jj.getString("name").indexOf(mccmnc) == -1 || jj.getString("sources").indexOf(adStore) == -1)
				{
					continue;
				}

				// Reassigned on every match, so the last matching key in iteration order wins.
				storeId = key;
			}
			
			// Covers one candidate that failed the custom filter: its key is used anyway.
			if(usedOperators.size() == 2 && TextUtils.isEmpty(storeId))
			{
				storeId = usedOperators.get(0);
			}
			
			// Indices 0 and 2 are keys and 1 and 3 their store names. If the first is an
			// open_market store and customStores names gl_shop_ once, the first key is taken,
			// otherwise the second; the choice flips when the first is not open_market.
			if(usedOperators.size() == 4)
			{
				if(usedOperators.get(1).indexOf("open_market") != -1)
				{
					if(SUtils.getOccurenceOfPattern(customStores, "gl_shop_")==1){
						storeId = usedOperators.get(0);
					}else{
						storeId = usedOperators.get(2);
					}
				}
				else
				{
					if(SUtils.getOccurenceOfPattern(customStores, "gl_shop_")==1){
						storeId = usedOperators.get(2);
					}else{
						storeId = usedOperators.get(0);
					}
				}
			}
		} catch (Exception e)
		{
		}
	}

	public void showCountryDialog()
	{
		// A shown or already queued dialog blocks a second one.
		if ((this.dialog != null && this.dialog.isShowing()) || dialogPending)
		{
			return;
		}
		
		dialogPending = true;
		try
		{
			
			// The dialog must be built on the UI thread; the Thread object is only used as a
			// Runnable here.
			IAPLib.getMainActivity().runOnUiThread(new Thread()
			{
				@Override
				public void run()
				{
					dialog = new Dialog(IAPLib.getMainActivity());

					dialog.setContentView(R.layout.iap_layout_autodetect_country);
					dialog.setTitle(SUtils.getLocalizedString(R.string.cs_title));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					
					TextView tvCountry = (TextView) dialog.findViewById(R.id.tvCountry);
					tvCountry.setText(SUtils.getLocalizedString(R.string.cs_label_country));
					TextView tvOperator = (TextView) dialog.findViewById(R.id.tvOperator);
					tvOperator.setText(SUtils.getLocalizedString(R.string.cs_label_operator));
					
					countrySpinner = (Spinner) dialog.findViewById(R.id.gdc_spin_autodetect_dialog_country);
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(SUtils.getContext(), android.R.layout.simple_spinner_item, countries);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					countrySpinner.setAdapter(spinnerArrayAdapter);
					countrySpinner.setSelection(0);
					countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
						{
							// Refills operators for the new country and resets to the first; the
							// null check covers a call made before the operator spinner is
							// assigned.
							if(operatorSpinner != null)
							{
								operatorSpinner.setAdapter(getFilteredOperatorsByCountry(operatorSpinner));
								operatorSpinner.setSelection(0);
							}
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> arg0)
						{
						}
					});
					
					operatorSpinner = (Spinner) dialog.findViewById(R.id.gdc_spin_autodetect_dialog_operator);
					// The first list uses the country at index 0 selected above.
					operatorSpinner.setAdapter(getFilteredOperatorsByCountry(operatorSpinner));
					operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
						{
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> arg0)
						{
						}
					});
		
					Button yes = (Button) dialog.findViewById(R.id.cs_btn_autodetect_country_ok);
					yes.setText(SUtils.getLocalizedString(R.string.cs_btn_ok));
					yes.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							dialogPending = false;
							// Result 9 is reported at once, before the store is chosen.
							IAPLib.setResult(9);
							new Thread(
								new Runnable()
								{
									@Override
									public void run()
									{
										// Passing false matches by operator name, not mccmnc.
										selectStore(operatorSpinner.getSelectedItem().toString(), false);
										
										String id = storeId;
										CRMStoreConfig.getInstance().loadStoreConfig(id);
										
										JSONObject config = CRMStoreConfig.getInstance().storeConfig;
										ShopServer serverInfo = IAPLib.getServerInfo();
										try
										{
											// config is null if nothing matched or loading failed;
											// parse errors are swallowed and the old profile
											// stays.
											serverInfo.setConfigFromJson(config);
										}
										catch (Exception e)
										{
										}

										// The display order is saved and the cash and coin price
										// points sorted only when the profile has items.
										if(!IAPLib.getShopProfile().isEmpty())
										{
											IAPLib.getShopProfile().saveOrderDisplay(); 
											IAPLib.getShopProfile().sortPricepointIds(
													SUtils.getStringRS(R.string.k_ItemCash).toLowerCase(), 
													SUtils.getStringRS(R.string.k_ItemCoin).toLowerCase()); 
										}
										// Runs whether or not a store was found.
										IAPLib.resumeLastModuleStateAfterRefreshFeed();

									}
								}
							).start();
							 
						}
					});
		
					Button no = (Button) dialog.findViewById(R.id.cs_btn_autodetect_country_cancel);
					no.setText(SUtils.getLocalizedString(R.string.cs_btn_cancel));
					no.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							dialogPending = false;
							IAPLib.setResult(11);
							IAPLib.setError(-13);
						}
					});
		
					dialog.setOnKeyListener(new Dialog.OnKeyListener()
					{
						@Override
						public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
						{
							// Only Back on key-up closes the dialog, but returning true consumes
							// every key.
							if (arg1 == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_UP)
							{
								dialog.dismiss();
								dialogPending = false;
								IAPLib.setResult(11);
								IAPLib.setError(-13);
							}
							return true;
						}
					});
				}
			});
			
			// show is posted only after the build step was run or queued, so dialog is set when
			// show runs.
			new Thread()
			{
				public void run()
				{
					IAPLib.getMainActivity().runOnUiThread(new Thread()
					{
						public void run()
						{
							dialog.show();
						}
					});
				}
			}.start();

		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Builds a sorted, case-insensitive list of unique operator names whose country matches the
	 * selected country; a failure mid-scan returns what was gathered.
	 */
	private ArrayAdapter<String> getFilteredOperatorsByCountry(Spinner spnr)
	{
		// Needs countrySpinner to have a selected item.
		String country = countrySpinner.getSelectedItem().toString();
		ArrayList<String> ops = new ArrayList<String>();
		try
		{
			Iterator<?> keys = storeInfo.keys();
			while (keys.hasNext())
			{
				String key = keys.next().toString();
				JSONObject jj = storeInfo.getJSONObject(key);
				if(!ops.contains(jj.getString("name")) && jj.getString("country_name").equalsIgnoreCase(country))
				{
					ops.add(jj.getString("name"));
				}
			}
			Collections.sort(ops, String.CASE_INSENSITIVE_ORDER);
		} catch (Exception e) 
		{
		}
		
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(SUtils.getContext(), android.R.layout.simple_spinner_item, ops);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return spinnerArrayAdapter;
	}
}
