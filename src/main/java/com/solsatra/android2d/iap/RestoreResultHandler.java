/*
 * Request callback for a restore request. On a5 == 1 it parses a4 as a JSON array of purchases
 * and, when the array is non-empty and CRMUtils.CheckMD5Hash accepts it against the request nonce,
 * a value from the a7 JSON and the IAP CRM key, confirms each entry through one Billing from the
 * shop profile. Whether or not anything was confirmed, a5 == 1 then calls
 * IAPLib.GetListItemsRestoreCB, sets result 10 and resets initCounter to 0; any other a5 sets
 * result 10 and initCounter -2 without that callback.
 */
package com.solsatra.android2d.iap;

import android.os.Bundle;

import com.solsatra.android2d.iap.billings.Billing;
import com.solsatra.android2d.iap.utils.CRMUtils;
import com.solsatra.android2d.iap.utils.CrmRequest;
import com.solsatra.android2d.iap.utils.IABRequestHandler;
import com.solsatra.android2d.iap.utils.RequestCallback;
import com.solsatra.android2d.iap.utils.SUtils;

import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RestoreResultHandler extends RequestCallback
{

	RestoreResultHandler(IABRequestHandler iabrequesthandler)
	{
		handler = iabrequesthandler;
	}

	@Override
	public void onResult(Bundle bundle)
	{
		if (bundle.getInt("a5") == 1)
		{
			try
			{
				String message = bundle.getString("a4");
				String extraData = bundle.getString("a7");
				JSONArray arr = new JSONArray(message);
				
				if (arr.length() > 0)
				{
					IABRequestHandler requestHandler = handler;
					// The hash is checked over the raw a4 text before any entry is used; the nonce
					// comes from the IABRequestHandler singleton.
					if (CRMUtils.CheckMD5Hash(message, IABRequestHandler.getInstance().getNonce(), SUtils.getJSONValue(extraData, SUtils.getStringRS(2131232244)), IAPLib.getIAPCRMKey()))
					{
						try
						{
							// Hashtable enumeration order is unspecified, so which item's Billing
							// is picked does not follow any key order.
							Hashtable<String, CrmRequest> hashtable = IAPLib.instance.serverInfo.getProfile().getItems();
							Billing billing = null; 
							if (hashtable != null)
							{
								// the first available item provides the billing used for all restored purchases
								for (Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements();)
								{
									CrmRequest crmrequest = null;
									if ((crmrequest = (CrmRequest)hashtable.get(enumeration.nextElement())) != null)
									{
										billing = crmrequest.getBilling();
										break;
									}
								}
							}
							if (billing != null)
							{
								String productId;
								String orderId;
								int i = 0;
								while (i < arr.length())
								{
									// Each entry needs content_id and order_id; a missing key
									// throws, and the catch below drops that entry and all after
									// it.
									JSONObject obj = arr.getJSONObject(i);
									productId = obj.getString("content_id");
									orderId = obj.getString("order_id");
									// Every entry is confirmed with the chosen Billing's own
									// payment type, an empty string and true.
									billing.confirmPurchase(productId,orderId, billing.getPaymentType() ,"",true);
									i++;
								}
							}
						}
						catch (Exception ex){}
					}
				}
			}
			catch (JSONException e){}
			// Also reached when a4 is not a JSON array, because that JSONException is caught
			// above.
			IAPLib.GetListItemsRestoreCB();
			IAPLib.setResult(10);
			IAPLib.initCounter = 0;
		}
		else
		{
			int i = bundle.getInt("a6");
			IAPLib.setResult(10);
			IAPLib.initCounter = -2;
		}
	}

	private final IABRequestHandler handler;
}
