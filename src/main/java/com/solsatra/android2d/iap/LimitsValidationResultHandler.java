/*
 * Request callback that tells IAP_CallBack.IAP_GetLimitsValidationCB whether limits validation is
 * enabled, reading the JSON object in a4 when a5 is 1 and reporting false for any other a5.
 */
package com.solsatra.android2d.iap;

import android.os.Bundle;

import com.solsatra.android2d.iap.utils.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LimitsValidationResultHandler extends RequestCallback
{

	LimitsValidationResultHandler()
    {
    }

    @Override
    public void onResult(Bundle bundle)
    {
        if(bundle.getInt("a5") == 1){
        	// Malformed JSON or a missing "enabled" key throws JSONException, which is swallowed,
        	// so no callback is made in that case.
        	try
    		{
    			String message = bundle.getString("a4");
    			JSONObject jobj = new JSONObject(message);
    			
				// An empty object reports false; otherwise only an "enabled" value of exactly
				// "true" reports true.
				if (jobj.length() <= 0) IAP_CallBack.IAP_GetLimitsValidationCB(false);
				else{
					String enabled = jobj.getString("enabled");
					if(enabled != null && !enabled.equals("") && enabled.equals("true"))
						IAP_CallBack.IAP_GetLimitsValidationCB(true);
					else
						IAP_CallBack.IAP_GetLimitsValidationCB(false);
					}
    		}
    		catch (JSONException e)
    		{
    		}
        }
        else {
        	IAP_CallBack.IAP_GetLimitsValidationCB(false);
        }
    }
}
