/*
 * Loads the shop's catalog (its profile) from a JSON feed or a saved store config, or from an XML
 * feed through a SAX reader. The constructor builds the SAX reader, the JSON parser, the Device
 * and the XPlayer; an exception there is swallowed, so fields set after the failing step stay
 * null. loadFeed picks a JSON source. It drops the CRM feed when the federation is offline and the
 * SIM check fails, or when the feed has no prices, and may then fall back to the stored store
 * config. setConfigFromJson turns the chosen JSON into the profile. After that, loadFeed orders
 * and saves the shop profile that IAPLib returns.
 */
package app.shop.feed;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.Links;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreConfig;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreInfo;
import com.solsatra.android2d.iap.utils.Device;
import com.solsatra.android2d.iap.utils.IABJSONParser;
import com.solsatra.android2d.iap.utils.RMS;
import com.solsatra.android2d.iap.utils.SUtils;
import com.solsatra.android2d.iap.utils.XPlayer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ShopServer {
   Device device;
   XPlayer player;
   private SAXParserFactory parserFactory;
   private SAXParser saxParser;
   private XMLReader xmlReader;
   private FeedXmlHandler contentHandler;
   private IABJSONParser jsonHandler;
   public ShopProfile profile;
   /**
    * An XML feed waiting for refreshProfile, which parses it once and then clears it.
    */
   private InputSource pendingSource = null;
   private String pendingFeedId = null;
   private String lastFeedId = null;

   public ShopServer() {
      this.profile = null;

      try {
         // The SAX parser and reader are created only when IsUseWPIAP is false; otherwise
         // xmlReader stays null and no content handler is attached to it.
         if (!IAPLib.IsUseWPIAP()) {
            this.parserFactory = SAXParserFactory.newInstance();
            this.saxParser = this.parserFactory.newSAXParser();
            this.xmlReader = this.saxParser.getXMLReader();
         }

         this.contentHandler = new FeedXmlHandler();
         this.jsonHandler = new IABJSONParser();
         if (!IAPLib.IsUseWPIAP()) {
            this.xmlReader.setContentHandler(this.contentHandler);
         }

         this.device = new Device();
         this.player = new XPlayer(this.device, true, SUtils.getStringRS(2131232003));
      } catch (Exception e) {
      }

   }

   /**
    * The profile is replaced only when the parse succeeds; on any exception the previous profile
    * is kept.
    */
   private void parseFeed(InputSource source) {
      try {
         this.xmlReader.parse(source);
         this.profile = this.contentHandler.getProfile();
      } catch (Exception e) {
         return;
      }

   }

   public ShopProfile getProfile() {
      return this.profile;
   }

   /**
    * As with parseFeed, a failing parse leaves the previous profile in place.
    */
   public void setConfigFromJson(JSONObject json) {
      try {
         this.jsonHandler.parseResponse(json);
         this.profile = this.jsonHandler.getCatalog();
      } catch (Exception e) {
         return;
      }

   }

   /**
    * Returns false when no JSON source is left. With SMS enabled and a non-empty profile, it
    * returns whether the images were downloaded and loaded. Otherwise it returns true after
    * merging the items' info.
    */
   public boolean loadFeed(String feed) {
      IAPLib.promoEnded = false;
      JSONObject feedJson = Links.IAP_GetCRMFeed();
      if (Links.IAP_IsFederationOffline()) {
         // Record 37 holds the SIM operator saved by an earlier successful load.
         String savedOperator = RMS.rms_LoadInfo(37);
         CRMStoreConfig.getInstance().enabled = true;
         CRMStoreConfig.getInstance().loaded = true;
         // Drop the feed when the SIM operator is unknown or differs from the saved one
         if (feedJson != null && (SUtils.parseIntNumber(Device.getSimOperator1()) == -1 || SUtils.parseIntNumber(Device.getSimOperator1()) != -1 && savedOperator != null && !savedOperator.equals(Device.getSimOperator1()))) {
            // Example: saved operator 31026 and current operator 31041 differ, so the CRM feed is
            // dropped and only the fallback below can supply a catalog.
            feedJson = null;
         }
      }

      // A feed without prices counts as absent, so the stored store config can take its place.
      if (this.jsonHandler.hasNoPrices(feedJson)) {
         feedJson = null;
      }

      // The fallback runs only when storeConfigFlag is positive; loaded is set false before
      // loadStoreConfig fills storeConfig.
      if (feedJson == null && IAPLib.storeConfigFlag > 0) {
         String storeKey = CRMStoreInfo.getInstance().storeId;
         CRMStoreConfig.getInstance().enabled = true;
         CRMStoreConfig.getInstance().loaded = false;
         CRMStoreConfig.getInstance().loadStoreConfig(storeKey);
         feedJson = CRMStoreConfig.getInstance().storeConfig;
      }

      if (feedJson == null) {
         return false;
      } else {
         this.setConfigFromJson(feedJson);
         // promoEnded was reset at the start, so it is true only when this load used a loaded
         // store config while a promo is enabled.
         if (IAPLib.promoIsEnabled() && CRMStoreConfig.getInstance().isLoaded()) {
            IAPLib.promoEnded = true;
         }

         if (!IAPLib.getShopProfile().isEmpty()) {
            if (Device.hasConnectivity()) {
               // The operator is saved only when there is connectivity, and it becomes the
               // reference for the offline operator check on later loads.
               RMS.rms_SaveInfo(Device.getSimOperator1() + "", 37);
            }

            IAPLib.getShopProfile().saveOrderDisplay();
            IAPLib.getShopProfile().sortPricepointIds(SUtils.getStringRS(2131232033).toLowerCase(), SUtils.getStringRS(2131232034).toLowerCase());
            if (IAPLib.smsEnabled) {
               // This early return skips mergeAllItemsInfo; a failed image download gives false
               // without trying to load image data.
               return SUtils.downloadImageItems() ? SUtils.LoadImageData() : false;
            }
         }

         IAPLib.getShopProfile().mergeAllItemsInfo();
         return true;
      }
   }

   /**
    * Does nothing unless an XML source is pending; pendingFeedId is cleared before parsing.
    */
   public void refreshProfile() {
      if (this.pendingSource != null) {
         this.pendingFeedId = null;
         this.parseFeed(this.pendingSource);
         this.pendingSource = null;
         ShopProfile shopProfile = IAPLib.getShopProfile();
         if (!shopProfile.isEmpty()) {
            shopProfile.saveOrderDisplay();
            shopProfile.sortPricepointIds(SUtils.getStringRS(2131232033).toLowerCase(), SUtils.getStringRS(2131232034).toLowerCase());
         }
      }

   }
}
