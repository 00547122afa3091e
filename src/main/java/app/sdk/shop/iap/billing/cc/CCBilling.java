/*
 * Sends a credit-card purchase to a web page: startPurchase builds a query from the stored billing
 * URL and IAPLib state and opens it with an ACTION_VIEW intent. The unlock code travels only as a
 * stamp, XXTEA-encrypted, then Base64- and URL-encoded. A background thread opens the page,
 * records the purchase in RMS and sets result 2. Failures set result 3 with error -1 or -5.
 * initPurchase and getPurchaseData keep the item id and the URL in RMS slots 28 and 29.
 */
package app.sdk.shop.iap.billing.cc;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.iap.Constants;
import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.billings.google.util.Base64;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.utils.XXTEA;

import app.shop.billing.BillingBase;

public class CCBilling extends BillingBase
{
	public CCBilling()
	{
		setBillingType( SUtils.getStringRS(R.string.k_CCBilling) );
	}

	@Override
	public void startPurchase( String itemID )
	{
		Log.i("IAP-CCARDBilling", "billings\\ccard\\CCARDBilling.java: 32 : CCARDBilling an item");

		// Without connectivity the request is never built: the result is 3 with error -1, and
		// nothing is saved to RMS.
		if( !Device.hasConnectivity() )
		{
			Log.d("IAP-CCARDBilling", "billings\\ccard\\CCARDBilling.java: 36 : Device have no connection, please turn on WIFI or 3G...");

			IAPLib.setResult( 3 );
			IAPLib.setError( -1 );
		}
		else
		{
			String ccUrl = getURL();

			if( ccUrl.indexOf( "v=1.2" ) != -1 )
			{

				// Swaps only the first "v=1.2" for "v=1.3". 5 is the length of "v=1.2", so
				// "a?v=1.2&b" becomes "a?v=1.3&b".
				ccUrl =	ccUrl.substring( 0, ccUrl.indexOf( "v=1.2" ) ) + "v=1.3" + ccUrl.substring( ccUrl.indexOf( "v=1.2" ) + 5 );

				Log.i("IAP-CCARDBilling", "billings\\ccard\\CCARDBilling.java: 46 : ccUrl bababa: " + ccUrl);
			}

			// Prepare CCARD Request
			final String ccConnection;
			String demoCode = IAPLib.getDemoCode();
			String contentID = itemID;

			String pricepoint = "" + IAPLib.GetPackageIDPurchased();
			String unlockCode = IAPLib.getUnlockCode();
			// The key joins the content id, the IAP key and the price point in that order, and
			// changing the order or any part changes the stamp.
			String XXTEAKey = contentID + IAPLib.GetIAPKey(SUtils.getStringRS(2131232269)) + pricepoint;

			// Get unlockCode XXTEA (use Base64), Url Encoded
			String stamp = SUtils.GetEncodedUrl( Base64.encode(XXTEA.XXTEA_Encrypt(unlockCode.getBytes(), XXTEAKey)) );

			String downloadCode = IAPLib.getDownloadCode();
			// A missing or empty download code is sent as "0", so it never needs to pass the
			// validity check below.
			if ( (downloadCode == null) || (downloadCode != null && downloadCode.equals("") )){
				downloadCode = "0";
			}

			if ( isValidString( ccUrl ) && isValidString( demoCode ) && isValidString( contentID ) && isValidString( pricepoint ) && isValidString( unlockCode ) )
			{
				//Prepare the correct request string
				String query = "";
				// If ccUrl already holds a "?", the demo-code name is appended with no separator,
				// so the URL must then end where a parameter can begin. Otherwise "?" opens the
				// query.
				query += ( ccUrl.contains("?") ? SUtils.getStringRS(R.string.k_ccParamDemoCode)+"=" : "?"+SUtils.getStringRS(R.string.k_ccParamDemoCode)+"=" ) + demoCode;
				query += "&" + SUtils.getStringRS(2131232157) + "=" + contentID;
				query += "&" + SUtils.getStringRS(2131232216) + "=" + pricepoint;
				query += "&" + SUtils.getStringRS(2131232215) + "=" + stamp;
				query += "&" + SUtils.getStringRS(2131232158) + "=" + downloadCode;

				ccConnection = ccUrl + query;

				// DEBUG
				Log.i("IAP-CCARDBilling", "billings\\ccard\\CCARDBilling.java: 84 : Unlock Code: ");
				Log.i("IAP-CCARDBilling", "billings\\ccard\\CCARDBilling.java: 85 : CCARD Request: " + ccConnection);

			} // End is valid string
			else {

				Log.e("IAP-CCARDBilling", "billings\\ccard\\CCARDBilling.java: 67 : IAP_INVALID_REQUEST (-5)");

				IAPLib.setResult(3);
				IAPLib.setError(-5);

				return;
			}

			// startPurchase returns before this runs, and result 2 is set only after the RMS
			// records are written.
			Thread t = new Thread()
			{
				public void run()
				{
					Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( ccConnection ) );
					SUtils.getContext().startActivity( i );

					// Save Unlock Code and Package ID
					RMS.rmsSave(Constants.RMS_RECORDS[0], "1");
					RMS.rmsSave(Constants.RMS_RECORDS[1], IAPLib.getUnlockCode());
					RMS.rmsSave(Constants.RMS_RECORDS[2], String.valueOf( IAPLib.GetPackageIDPurchased() ));
					RMS.rmsSave(Constants.RMS_RECORDS[6], IAPLib.GetPackageTypePurchased()); // itemType

					IAPLib.setResult( 2 );
				}
			};
			t.start();

		}
	}

	@Override
	public void initPurchase(String itemID)
	{
		// Save Item ID
		RMS.rms_SaveInfo(itemID, 28);

		// Save CCARD URL
		RMS.rms_SaveInfo(getURL(), 29);
	}

	/**
	 * Puts the saved URL back into this object before returning the item id, so a later getURL
	 * returns the URL stored by initPurchase.
	 */
	@Override
	public String getPurchaseData()
	{
		// Load CCARD URL
		setURL(RMS.rms_LoadInfo(29));

		return RMS.rms_LoadInfo(28);
	}
}
