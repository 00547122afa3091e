/*
 * Drives a web-payment billing flow against a remote CRM service through blocking XPlayer
 * requests, each polled every 50 ms until done. checkLimit asks the server whether an entry may be
 * bought and stores returned user ids. startPurchase fetches an id, derives MD5-based keys,
 * encrypts device data with MEncoder and hands the URL and headers to WorldPayWebViewThread.
 * restoreItem and verifyTransaction confirm or restore a transaction. Outcomes go to IAPLib as
 * result and error codes, and a result of 7 is persisted in RMS so consumePendingResult can replay
 * it; the static instance links startPurchase to the web-view thread.
 */
package com.solsatra.android2d.iap.billings.worldpay;

import android.app.Activity;
import android.provider.Settings;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.IAP_CallBack;
import com.solsatra.android2d.iap.Links;
import com.solsatra.android2d.iap.billings.google.util.Base64;
import com.solsatra.android2d.iap.utils.CRMUtils;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.MEncoder;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.utils.XPlayer;

import app.shop.billing.BillingBase;
import app.shop.feed.ShopEntry;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldPayBilling extends BillingBase{
    /**
     * Assigned in startPurchase and read by WorldPayWebViewThread.run when it opens the web view;
     * it stays null until a purchase starts.
     */
    public static WorldPayBilling instance = null;

    public WorldPayBilling(){
        setBillingType(SUtils.getStringRS(2131232087));
    }

    /**
     * Sends a GET-style request through the last saved proxy and returns the response body, or
     * null when the result code is non-zero; the calling thread stays blocked until the request
     * ends.
     */
    public String sendAndAwait(String uri)
    {
        String proxyServer = RMS.getLastProxyServer();
        String proxyPort = RMS.getLastProxyPort();

        XPlayer p = new XPlayer( new Device(proxyServer, proxyPort), true );
        p.sendRequest(uri, null, 0);

        // Exceptions from the 50 ms sleep are swallowed, so the loop ends only when the request
        // reports done.
        while(!p.isRequestDone(null))
        {
            try{Thread.sleep(50);}
            catch(Exception ex){}
        }

        String xml = p.getResultCode() != 0 ? null : p.getResponse();
        return xml;
    }

    /**
     * Posts the saved WAP purchase id and maps the outcome into IAPLib: result 1 while running, 3
     * on failure, 7 on success. Example: code -1000, or no connectivity, clears the saved purchase
     * id and pending result and reports that code as the error; any other failure keeps both and
     * reports -1.
     */
    @Override
    public void onWapPurchaseDone()
    {
        String proxyServer	    = RMS.getLastProxyServer();
        String proxyPort		= RMS.getLastProxyPort();

        String strWapPurchaseUrlParams = SUtils.getStringRS(2131232261);
        String params = (SUtils.getStringRS(2131232168) + "=" + RMS.getWAPPurchaseID());

        IAPLib.setResult(1);

        XPlayer p = new XPlayer( new Device(proxyServer, proxyPort), true );
        p.sendRequest(strWapPurchaseUrlParams, params, 0);

        while(!p.isRequestDone(null))
        {
            try{Thread.sleep(50);}
            catch(Exception ex){}
        }

        if(p.getResultCode() != 0)
        {
            IAPLib.setResult(3);
            if(p.getResultCode() == -1000 || !Device.hasConnectivity())
            {
                IAPLib.setError(p.getResultCode());
                RMS.saveWAPPurchaseID("");
                RMS.savePendingTransactionResult("");
            }
            else
            {
                IAPLib.setError(-1);
            }
        }
        else
        {
            IAPLib.setResult(7);
            // Persisting "7" lets consumePendingResult replay this success later.
            RMS.savePendingTransactionResult("" + IAPLib.getResult());
        }
    }

    /**
     * True only when a non-null, non-empty purchase id is saved.
     */
    public boolean hasWAPPurchaseID()
    {
        String wapPurchaseID = RMS.getWAPPurchaseID();
        return wapPurchaseID != null && !wapPurchaseID.equals("");
    }

    /**
     * Only a stored "7" is consumed: it is parsed back into IAPLib's result and cleared, so a
     * second call returns false; any other stored value is left as is.
     */
    public boolean consumePendingResult()
    {
        String pendingResult = RMS.getPendingTransactionResult();
        if(pendingResult != null && pendingResult.equals("" + 7))
        {
            IAPLib.setResult(SUtils.parseIntNumber(pendingResult));
            RMS.savePendingTransactionResult("");
            return true;
        }
        return false;
    }

    private final static String _EMPTY = "";

    /**
     * Asks the CRM service whether this shop entry may be bought, sending the entry's JSON as
     * UTF-8 then Base64 with credentials and device model and firmware, through the entry's
     * billing proxy. Returns 0 for a reply with a matching hash, -1000 for other failures or a
     * hash mismatch, and 403 or 429 when limited, after passing the server's limit fields to the
     * callback and IAPLib.
     */
    @Override
    public int checkLimit(ShopEntry cr)
    {
        // A null or empty link-table URL falls back to IAPLib's CRM URL; restoreItem does the
        // same.
        String urlString = Links.IAP_GetCRMUrl();
        if(urlString == null || urlString.equals(_EMPTY))
        {
            urlString = IAPLib.GetCRMUrl();
        }

        String encodedContent = _EMPTY;
        try
        {
            // Were UTF-8 unsupported, encodedContent would stay empty and be sent that way.
            byte[] bytesContent = cr.getJson().getBytes("utf-8");
            encodedContent = Base64.encode(bytesContent);
        }
        catch(UnsupportedEncodingException ex){}

        BillingBase b = cr.getBilling();

        XPlayer p = new XPlayer( new Device(b.getProxyServer(), b.getProxyPort()), false );

        // A null datacenter is sent as empty; the federation flag is "0" when federation is
        // initialized and "1" otherwise.
        String optionalParams =
                SUtils.getStringRS(2131232119)+"&"+
                        SUtils.getStringRS(2131232174)+"=" + b.getCarrierName() +"&" +
                        SUtils.getStringRS(2131232193)+"=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken()) +"&" +
                        SUtils.getStringRS(2131232127)+"=" + encodedContent +"&" +
                        SUtils.getStringRS(2131232136)+"=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId()) +"&" +
                        SUtils.getStringRS(2131232139)+"=" + (Links.IAP_GetDatacenter() == null ? _EMPTY : Links.IAP_GetDatacenter()) +"&" +
                        SUtils.getStringRS(2131232140)+"=" + (Links.IAP_FederationIsInitialized() ? "0" : "1") +"&" +
                        SUtils.getStringRS(2131232138)+"=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential()) +"&" +
                        SUtils.getStringRS(2131232125)+"=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential()) +"&" +
                        SUtils.getStringRS(2131232135)+"="+Links.IAP_GetDeviceId() +"&" +
                        SUtils.getStringRS(2131232123)+"=" + CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceModel())+"&" +
                        SUtils.getStringRS(2131232124)+"=" + CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceFirmware())
                ;

        // A fresh nonce is set per request; the reply carries its own nonce and hash, which
        // CheckMD5Hash verifies with the CRM key below.
        p.setNonce(CRMUtils.NounceGenerator());/*set nounce*/
        p.sendRequest(urlString, optionalParams, 1);


        while(!p.isRequestDone(SUtils.getStringRS(2131232119)))
        {
            try{Thread.sleep(50);}
            catch(Exception ex){}
        }


        if(p.getResultCode() != 0)
        {
            // For 403 or 429 no IAPLib result is set here and control falls through to return the
            // raw code, e.g. 429, rather than -1000.
            if (p.getResultCode() == 403 || p.getResultCode() == 429)
            {
                IAP_CallBack.IAP_OnLimitRequestCallback(p.getResponseValue("code"));
                IAPLib.SetLimitationMessage(p.getResponseValue("message"));
                IAPLib.SetLimitationNextTransactionTime(p.getResponseValue("next_transaction_time"));
                IAPLib.SetLimitationSecondsBeforeNextTransaction(p.getResponseValue("seconds_before_next_transaction"));
            }
            else
            {
                IAPLib.setResult(3);
                String t = String.valueOf(p.getResultCode());
                // The error combines the HTTP code with the server's "code" field through
                // MixIAPErrorCode.
                IAPLib.setError(SUtils.MixIAPErrorCode(t,p.getResponseValue("code")));

                return -1000;
            }
        }
        else
        {
            // Stored ids are only updated from replies that pass this hash check; a mismatch
            // reports error -5.
            if ( CRMUtils.CheckMD5Hash(p.getResponse(), p.getResponseNonce(), p.getResponseHash(),IAPLib.getIAPCRMKey()) == false)
            {
                IAPLib.setResult(3);
                IAPLib.setError(-5);
                return -1000;
            }

            // Server user id and platform id go to RMS slots 48 and 46.
            RMS.rms_SaveInfo(p.getResponseValue("shop_user_id") , 48);
            RMS.rms_SaveInfo(p.getResponseValue("platform_id") , 46);
            return 0;
        }

        return p.getResultCode();
    }

    /**
     * Fetches an id from the purchase URL, derives md5Key and a 16-character cipher key, encrypts
     * device data, and queues WorldPayWebViewThread on the UI thread with the URL, values and
     * headers. A null reply sets result 3 and error -1; any exception is swallowed, leaving IAPLib
     * unchanged.
     */
    @Override
    public void startPurchase(final String sitemUserEmail) {

        try
        {
            instance = this;
            String guid = String.valueOf(RMS.getLastVirtualCurrency());
            String user = String.valueOf(RMS.rms_LoadInfo(54));

            String urlString = getURL() +
                    "crmdriven=1&pockethd=1&lang_id=" + IAPLib.getLanguage() +
                    "&country_id=" + SUtils.getCountryId();

            String id = sendAndAwait(urlString);
            if(id == null)
            {
                IAPLib.setResult(3);
                IAPLib.setError(-1);
                return;
            }

            // Two characters are cut from each end, so "xxABCDxx" becomes "ABCD"; a reply shorter
            // than 4 characters throws and is swallowed below.
            id = id.substring(2, id.length()-2);
            String edid1 =  Device.getDeviceId();
            String edid2 =  XPlayer.getDevice().getHdidfv();

            String demoCode = SUtils.getJADProperty(SUtils.getStringRS(2131232112));
            // A missing property falls back to "0", as does a null CRM user name below.
            demoCode = demoCode == null ? "0" : demoCode;

            String googleId = IAPLib.getDemoCode();

            String googleCRMId = Links.IAP_GetUserName() == null ? "0" : Links.IAP_GetUserName();

            String datacenter = (Links.IAP_GetDatacenter() == null ? _EMPTY : Links.IAP_GetDatacenter());



            //generate user_md5Key
            String md5Key = SUtils.getMD5String(demoCode + "_" + googleCRMId + "_" + sitemUserEmail + "_" + (IAPLib.Get_HDIDFV_Update() == 2 ? edid2 : edid1) + "_" + SUtils.getStringRS(2131231987));
            // The cipher key is the first 16 characters of the MD5 of md5Key; keyData below is
            // md5Key from index 6 on followed by the fetched id.
            String userKey = SUtils.getMD5String(md5Key).substring(0, 16);


            // The plaintext is a resource prefix followed by the platform's secure ANDROID_ID.
            String addString = SUtils.getStringRS(2131231988) + Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            // encrypt
            String keyData = md5Key.substring(6, md5Key.length()) + id;
            MEncoder enc = new MEncoder(userKey, keyData);
            byte[] bytesData = enc.encrypt(addString);

            final String dataResult = MEncoder.bytesToHex(bytesData);

            final HashMap<String, String> headers = new HashMap<>();
            headers.put(SUtils.getStringRS(2131232215),demoCode);
            headers.put(SUtils.getStringRS(2131232216),googleCRMId);
            headers.put(SUtils.getStringRS(2131232236), dataResult);
            headers.put(SUtils.getStringRS(2131232217),Links.IAP_GetAnonymousCredential());
            headers.put(SUtils.getStringRS(2131232210), Links.IAP_GetUserCredential());
            headers.put(SUtils.getStringRS(2131232213), Links.IAP_GetClientId());
            headers.put(SUtils.getStringRS(2131232214), datacenter);
            // Get_HDIDFV_Update picks the ids: 0 sends only edid1, 2 only edid2, any other value
            // both; md5Key uses edid2 only for 2.
            if(IAPLib.Get_HDIDFV_Update() != 2)
            {
                headers.put(SUtils.getStringRS(2131232221), edid1);
            }
            if(IAPLib.Get_HDIDFV_Update() != 0)
            {
                headers.put(SUtils.getStringRS(2131232220),edid2);
            }
            headers.put(SUtils.getStringRS(2131232206),guid);
            headers.put(SUtils.getStringRS(2131232229), user);

            ((Activity)SUtils.getContext()).runOnUiThread(
                    new WorldPayWebViewThread(this, urlString, demoCode, googleCRMId, sitemUserEmail, md5Key, googleId, headers));

        }
        catch (Exception e)
        {}
    }

    /**
     * Verifies a purchase or, when _is_restore is true, restores one using the passed user id, sku
     * and transaction id instead of RMS slot 52 and IAPLib's last values. In restore mode failures
     * leave IAPLib untouched and a verified reply goes to crmRestoreNCI; otherwise success saves
     * the transaction id in slot 39, sets result 7 and persists it as pending.
     */
    @Override
    public void restoreItem(String _sku, String _transaction_id, String _usr_id, String _is_gold, boolean _is_restore)
    {
        XPlayer p = new XPlayer(new Device(RMS.getLastProxyServer(), RMS.getLastProxyPort()), false);
        String urlstring = Links.IAP_GetCRMUrl();
        if(urlstring == null || urlstring.equals(_EMPTY))
        {
            urlstring = IAPLib.GetCRMUrl();
        }

        String optionalParams = SUtils.getStringRS(2131232120)+"&"+
                SUtils.getStringRS(2131232174)+"=" + (_is_restore ? _usr_id : RMS.rms_LoadInfo(52)) +"&"+
                SUtils.getStringRS(2131232193)+"=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAccessToken()) +"&" +
                SUtils.getStringRS(2131232136)+"=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetClientId()) +"&" +
                SUtils.getStringRS(2131232126)+"=" + (_is_restore ? _sku : IAPLib.GetLastContentIdPurchased()) +"&" +
                SUtils.getStringRS(2131232169)+"=" + (_is_restore ? _transaction_id : IAPLib.GetTransactionID()) +"&" +
                SUtils.getStringRS(2131232139)+"=" + (Links.IAP_GetDatacenter() == null ? _EMPTY : Links.IAP_GetDatacenter()) +"&" +
                SUtils.getStringRS(2131232140)+"=" + (Links.IAP_FederationIsInitialized() ? "0" : "1") +"&" +
                SUtils.getStringRS(2131232138)+"=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetUserCredential()) +"&" +
                SUtils.getStringRS(2131232125)+"=" + CRMUtils.EncodeUrlRFC3986(Links.IAP_GetAnonymousCredential()) +"&" +
                SUtils.getStringRS(2131232135)+"=" + Links.IAP_GetDeviceId() +"&" +
                SUtils.getStringRS(2131232172)+"=" + (_is_restore ? 1 : 0) +"&" +
                SUtils.getStringRS(2131232123)+"=" + CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceModel()) +"&" +
                SUtils.getStringRS(2131232124)+"=" + CRMUtils.EncodeUrlRFC3986(XPlayer.getDevice().getDeviceFirmware());

        p.setNonce(CRMUtils.NounceGenerator());/*set nounce*/
        p.sendRequest(urlstring, optionalParams, 1);

        while (!p.isRequestDone(SUtils.getStringRS(2131232120)))
        {
            try { Thread.sleep(50);	}
            catch(Exception ex){}
        }

        if (p.getResultCode() == 0)
        {
            if (CRMUtils.CheckMD5Hash(p.getResponse(), p.getResponseNonce(),
                    p.getResponseHash(), IAPLib.getIAPCRMKey()) == false)
            {

                if(!_is_restore)
                {
                    IAPLib.setResult( 3);
                    IAPLib.setError(-5);
                }
                return;
            }

            //save transaction_id
            String transaction_id = "";
            try
            {
                JSONObject json = new JSONObject( p.getResponse() );
                // A reply without "transaction_id" leaves it empty instead of failing.
                transaction_id = json.getString("transaction_id");
            }
            catch(JSONException e)
            {}

            if(_is_restore)
            {
                IAPLib.crmRestoreNCI(p.getResponse());
                try {
                    String saved = RMS.rms_LoadInfo(60);
                    // Missing or invalid saved JSON starts a new map; a repeated sku overwrites
                    // its earlier transaction id.
                    JSONObject restoreLst = SUtils.isJSONValid(saved) ? new JSONObject(saved) : new JSONObject();

                    restoreLst.put(_sku, transaction_id);

                    RMS.rms_SaveInfo(restoreLst.toString(), 60);

                }catch (JSONException ex){}
            }
            else
            {
                RMS.rms_SaveInfo(transaction_id, 39);
                IAPLib.setResult(7);
                IAPLib.cleanStatus();
                RMS.savePendingTransactionResult("" + IAPLib.getResult());
            }
        }else
        {
            if(!_is_restore)
            {
                IAPLib.setResult(3);
                IAPLib.setError(SUtils.MixIAPErrorCode(String.valueOf(p.getResultCode()),p.getResponseValue("code")));
            }
        }
    }

    /**
     * Empty arguments are ignored when restore is false, since stored values replace them; when
     * true they are sent empty.
     */
    @Override
    public  void verifyTransaction(boolean restore){ restoreItem("", "", "", "", restore); }
}
