/*
 * Request callback that turns a failed response into either a limit warning or an IAPLib error.
 * Only a5 == 2 with a6 of 403 or 429 reads the a4 text as JSON; a non-empty "message" is then
 * shown via IAPLib.showIAPLimitationWarning after its "code" goes to IAP_OnLimitRequestCallback,
 * and every other case sets result 3 with an error.
 */
package com.solsatra.android2d.iap;

import android.os.Bundle;

import com.solsatra.android2d.iap.utils.RequestCallback;

import org.json.JSONObject;

final class LimitErrorHandler extends RequestCallback
{

    LimitErrorHandler()
    {
    }

    @Override
    public void onResult(Bundle bundle)
    {
        if(bundle.getInt("a5") == 2)
        {
            int i = bundle.getInt("a6");
            if(i == 403 || i == 429)
            {
                String message = bundle.getString("a4");
                String content = "";
	    		String code = "";
	    		
	    		try 
	    		{
	    			// Fields are read in order, so a body with "message" but no "code" still keeps
	    			// its content and the callback gets an empty code; unparsable text leaves
	    			// content empty and gives error -5.
	    			JSONObject jobj = new JSONObject(message);
	    			content = jobj.getString("message");
	    			code = jobj.getString("code");
				}
				catch (Exception exception) {}
	    		
	    		if(content != null && !content.equals(""))
	    		{
	    			IAP_CallBack.IAP_OnLimitRequestCallback(code);
	    			IAPLib.showIAPLimitationWarning(content);
	    		}
	    		else 
	    		{
                    IAPLib.setResult(3);
                    IAPLib.setError(-5);
	    		}
            } 
            else 
            {
                // Any other a6 with a5 == 2 gives error -1, while an a5 other than 2 gives error
                // -5.
                IAPLib.setResult(3);
                IAPLib.setError(-1);
            }
        } 
        else 
        {
            IAPLib.setResult(3);
            IAPLib.setError(-5);
        }
        bundle.clear();
    }
}
