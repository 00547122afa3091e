/*
 * Builds the shop catalogue (a ShopProfile) from a CRM JSON feed, falling back to a store's
 * embedded feed, and can re-read it from an XML source. The constructor creates the JSON parser
 * and the XML parser, and wires the XML parser into a SAX reader when IsUseWPIAP is false.
 * getUpdateProfileInfo picks a feed and runs it through parseJSON. It then orders the items, saves
 * the SIM operator and optionally loads item images. parseJSON and parseXML each replace
 * mShopProfile only when parsing succeeds, and getShopProfile and getLanguage read that field.
 */
package com.solsatra.android2d.iap.utils;

import android.util.Log;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.Links;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreConfig;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreInfo;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ServerInfo
{
    private SAXParserFactory spf;
    private SAXParser sp;
    private XMLReader xr;
    private IABXMLParser myXMLParser;
    private IABJSONParser myJSONParser;
    /**
     * getUpdateProfileInfoReload acts only while this is non-null, and it clears it after one
     * parse, so each source is read at most once.
     */
    private InputSource inputSourceReload = null;
    private String mCurrentSelectedBilling = null;
    private String mCurrentSelectedItem = null;
    private ShopProfile mShopProfile = null;
    Device mDevice;
    XPlayer mXPlayer;

    public ServerInfo() {
        try {
            // The SAX factory, parser and reader are built only when IsUseWPIAP is false, so xr
            // stays null otherwise.
            if(!IAPLib.IsUseWPIAP())
            {
                spf = SAXParserFactory.newInstance();
                sp = spf.newSAXParser();
                xr = sp.getXMLReader();
            }

            myXMLParser = new IABXMLParser();
            myJSONParser = new IABJSONParser();
            if(!IAPLib.IsUseWPIAP())
                xr.setContentHandler(myXMLParser);

            mDevice = new Device();
            mXPlayer = new XPlayer(mDevice, true, SUtils.getStringRS(2131232027));
        } catch (Exception e) {
            Log.e("InAppBilling","utils\\ServerInfo.java: 79 : XML Server Parsing Exception = " + e);
        }
    }

    public ShopProfile getShopProfile() {
        return mShopProfile;
    }

    public boolean getUpdateProfileInfo(String customFeedURL) {

        boolean bResult = false;

        // The flag is reset on every call and is set again below only when promos are enabled and
        // a cached profile is in use.
        IAPLib.s_promoDisabled = false;

        JSONObject jsrc = null;

        // Get the IAP CRM feed ready for parsing; null if it could not be obtained
        jsrc = Links.IAP_GetCRMFeed();

        if (Links.IAP_IsFederationOffline()) {
            // Slot 37 holds the SIM operator saved by the last successful, connected update.
            String m_oldCarrierInfo = RMS.rms_LoadInfo(37);
            CRMStoreConfig.getInstance().activeOfflineFeed(true);
            CRMStoreConfig.getInstance().SetCachedProfileEnable(true);
            Log.i("IAP-ServerInfo", "utils\\ServerInfo.java: 117 : getUpdateProfileInfo. sim info: " + Device.getSimOperator1()+ " jsonFeed null ? "+(jsrc==null));
            Log.i("IAP-ServerInfo", "utils\\ServerInfo.java: 118 : getUpdateProfileInfo. old MCCMNC: "+(m_oldCarrierInfo==null ? "null":m_oldCarrierInfo));
            if (jsrc!=null){
                // Discard the feed if the SIM operator can't be read or differs from the saved one
                if (SUtils.parseIntNumber(Device.getSimOperator1())==-1 || (SUtils.parseIntNumber(Device.getSimOperator1())!=-1 && m_oldCarrierInfo!=null && !m_oldCarrierInfo.equals(Device.getSimOperator1())))
                {
                    Log.i("IAP-ServerInfo", "utils\\ServerInfo.java: 128 : getUpdateProfileInfo. The cached mode is enabled and MCCMNC is changed.");                    
                    jsrc=null;
                }
            }
            
        }
        Log.i("IAP-ServerInfo", "utils\\ServerInfo.java: 133 : getUpdateProfileInfo " + Links.IAP_IsFederationOffline()+ " jsonFeed null ? "
                + (jsrc==null)+ "; "+ IAPLib.m_NumOfStore);
        // A feed with no items is treated like a missing one, so the embedded fallback below can
        // take over.
        if (myJSONParser.itemListIsEmpty(jsrc)){
            Log.i("IAP-ServerInfo", "utils\\ServerInfo.java: 136 : Items list is empty!!!");
            jsrc=null;
        }

        // The fallback runs only when at least one store is configured. It turns the cached
        // profile off and loads the ready store's embedded config, which may itself be null,
        // leaving the result false.
        if (jsrc == null && IAPLib.m_NumOfStore > 0) {
            Log.i("IAP-ServerInfo", "utils\\ServerInfo.java: 142 : Load embedded feed!!!");
            String szStoreId=CRMStoreInfo.getInstance().getReadyStoreId();
            Log.d("IAP-ServerInfo", "utils\\ServerInfo.java: 144 : Load store id: "+szStoreId);

            CRMStoreConfig.getInstance().activeOfflineFeed(true);
            CRMStoreConfig.getInstance().SetCachedProfileEnable(false);
            CRMStoreConfig.getInstance().load(szStoreId);
            jsrc = CRMStoreConfig.getInstance().getReadyStoreConfig();
            Log.d("IAP-ServerInfo", "utils\\ServerInfo.java: 149 : load embedded jsonFeed "+jsrc);
        }

        if (jsrc != null) {
            // parseJSON logs and swallows parse errors, so the steps below run against whatever
            // shop profile IAPLib then holds.
            parseJSON(jsrc);

            if(IAPLib.promoIsEnabled() && CRMStoreConfig.getInstance().isUsingCachedProfile()) {
                IAPLib.s_promoDisabled = true;
            }

            if (!IAPLib.getShopProfile().itemListIsEmpty()) {
                // if feed is valid and the device is connected, save the SIM operator info
                if (Device.hasConnectivity()) {
                    Log.d("IAP-ServerInfo", "utils\\ServerInfo.java: 168 : Saving sim operator: " + Device.getSimOperator1());
                    // The operator is saved only while connected, so the next offline run compares
                    // against the last operator seen online.
                    RMS.rms_SaveInfo(Device.getSimOperator1() + "", 37);
                }
                IAPLib.getShopProfile().saveOrderDisplay();
                IAPLib.getShopProfile().sortPricepointIds(SUtils.getStringRS(2131232057).toLowerCase(), SUtils.getStringRS(2131232058).toLowerCase());
                // On this path the method returns right after the image steps and skips
                // mergeAllItemsInfo. The result is true only if both the download and the image
                // load succeed.
                if (IAPLib.s_bSupportItemImage) 
                {
                    if (SUtils.downloadImageItems()) 
                    {
                        if (SUtils.LoadImageData()) 
                        {
                            Log.d("IAP-ServerInfo", "utils\\ServerInfo.java: 180 : Load Items Image OK...");
                            bResult = true;
                        }
                        else 
                        {
                            bResult = false;
                            Log.d("IAP-ServerInfo", "utils\\ServerInfo.java: 183 : LoadImageData failed...");
                        }
                    }
                    else
                    {
                        bResult = false;
                        Log.d("IAP-ServerInfo", "utils\\ServerInfo.java: 188 : downloadImageItems failed...");
                    }
                    return bResult;
                }
            }

            // Reached when the parsed item list is empty or item images are not supported; it
            // returns true even for an empty list.
            IAPLib.getShopProfile().mergeAllItemsInfo();
            bResult = true;
        }
        return bResult;
    }

    //--- Reload //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void getUpdateProfileInfoReload() 
    {
        if(inputSourceReload != null)
        {
            Log.d("IAP-ServerInfo", "utils\\ServerInfo.java: 344 : [getUpdateProfileInfoReload] ...");
            // The selected billing is cleared before re-parsing so that the new XML decides it
            // afresh.
            mCurrentSelectedBilling = null;
            parseXML(inputSourceReload);
            inputSourceReload = null;

            ShopProfile lshopProfiles = IAPLib.getShopProfile();
            if (!lshopProfiles.itemListIsEmpty()) 
            {
                // sort catalog and coin items
                lshopProfiles.saveOrderDisplay();
                lshopProfiles.sortPricepointIds(SUtils.getStringRS(2131232057).toLowerCase(), SUtils.getStringRS(2131232058).toLowerCase());
            }
        }
    }

    /**
     * Fill the internal data with parsed XML
     * @param  isrc input source to parse
     * 
     */
    private void parseXML(InputSource isrc)
    {
        try 
        {
            // Parse events go to myXMLParser, which the constructor set as the content handler. On
            // error mShopProfile keeps its earlier value.
            xr.parse(isrc);
            mShopProfile = myXMLParser.getShopProfile();
        } 
        catch (Exception e) 
        {
            Log.e("InAppBilling","utils\\ServerInfo.java: 370 : parseXML Parsing Exception = " + e);
        }
    }

    public void parseJSON(JSONObject jsrc) {
        try {
            myJSONParser.parse(jsrc);
            // Reached only when parse does not throw, so a failed parse leaves the previous
            // profile in place.
            mShopProfile = myJSONParser.getShopProfile();
        } catch (Exception e) {
            Log.e("InAppBilling", "utils\\ServerInfo.java: 385 : parseJSON Parsing Exception = " + e);
            e.printStackTrace();    
        }
    }

    public String getLanguage() 
    {
        // Null until a parse has succeeded.
        return (mShopProfile != null) ?  mShopProfile.getLangValue() : null;
    }

}
