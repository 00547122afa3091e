package app.shop.feed;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.Links;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreConfig;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreInfo;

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
   private GPMixProfile config;
   private InputSource pendingSource = null;
   private String pendingFeedId = null;
   private String lastFeedId = null;

   public ShopServer() {
      this.config = null;

      try {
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

   private void parseFeed(InputSource source) {
      try {
         this.xmlReader.parse(source);
         this.config = this.contentHandler.getProfile();
      } catch (Exception e) {
         return;
      }

   }

   public GPMixProfile getConfig() {
      return this.config;
   }

   public void setConfigFromJson(JSONObject json) {
      try {
         this.jsonHandler.parseResponse(json);
         this.config = this.jsonHandler.getCatalog();
      } catch (Exception e) {
         return;
      }

   }

   public boolean refreshConfig(String feed) {
      IAPLib.promoEnded = false;
      JSONObject feedJson = Links.IAP_GetCRMFeed();
      if (Links.IAP_IsFederationOffline()) {
         String savedOperator = RMS.rms_LoadInfo(37);
         CRMStoreConfig.getInstance().setReady(true);
         CRMStoreConfig.getInstance().setOfflineMode(true);
         // Drop the feed when the SIM operator is unknown or differs from the saved one
         if (feedJson != null && (SUtils.parseIntNumber(Device.getSimOperator1()) == -1 || SUtils.parseIntNumber(Device.getSimOperator1()) != -1 && savedOperator != null && !savedOperator.equals(Device.getSimOperator1()))) {
            feedJson = null;
         }
      }

      if (this.jsonHandler.hasNoPrices(feedJson)) {
         feedJson = null;
      }

      if (feedJson == null && IAPLib.crmStoreCount > 0) {
         String storeKey = CRMStoreInfo.getInstance().getSelectedStoreKey();
         CRMStoreConfig.getInstance().setReady(true);
         CRMStoreConfig.getInstance().setOfflineMode(false);
         CRMStoreConfig.getInstance().loadStoreConfig(storeKey);
         feedJson = CRMStoreConfig.getInstance().getStoreConfig();
      }

      if (feedJson == null) {
         return false;
      } else {
         this.setConfigFromJson(feedJson);
         if (IAPLib.promoIsEnabled() && CRMStoreConfig.getInstance().isOfflineMode()) {
            IAPLib.promoEnded = true;
         }

         if (!IAPLib.getShopProfile().isInitialized()) {
            if (Device.hasConnectivity()) {
               RMS.rms_SaveInfo(Device.getSimOperator1() + "", 37);
            }

            IAPLib.getShopProfile().init();
            IAPLib.getShopProfile().applyKeys(SUtils.getStringRS(2131232033).toLowerCase(), SUtils.getStringRS(2131232034).toLowerCase());
            if (IAPLib.smsEnabled) {
               return SUtils.downloadImageItems() ? SUtils.LoadImageData() : false;
            }
         }

         IAPLib.getShopProfile().update();
         return true;
      }
   }

   public void applyPendingFeed() {
      if (this.pendingSource != null) {
         this.pendingFeedId = null;
         this.parseFeed(this.pendingSource);
         this.pendingSource = null;
         GPMixProfile shopProfile = IAPLib.getShopProfile();
         if (!shopProfile.isInitialized()) {
            shopProfile.init();
            shopProfile.applyKeys(SUtils.getStringRS(2131232033).toLowerCase(), SUtils.getStringRS(2131232034).toLowerCase());
         }
      }

   }
}
