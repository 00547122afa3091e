package com.solsatra.android2d.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.TextView;

import com.solsatra.android.GloftANPH.InGame;
import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android2d.iap.offlinefeed.CRMStoreInfo;
import com.solsatra.android2d.iap.utils.MyWebView;
import com.solsatra.android2d.iap.utils.RMS;

import app.shop.billing.BillingBase;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import host.EngineOutput;
import host.Host;
import host.HostRunner;

/**
 * The shop past its feed, as the engine drives it from the game: the offline store picked in the country and
 * operator dialog gives the shop its profile, and purchases run from the confirmation to the billing, unpaid.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class ShopTest {
    /** In the game, the shop initialised and the store of the country and operator picked in the dialog. */
    static Host storePicked(String country, String operator) throws Exception {
        Host host = InGame.start();
        IAPLib.Init();
        host.step("call:IAPLib.EShowRegionOperatorSelection()");
        InGame.until(host, () -> host.find("gdc_spin_autodetect_dialog_operator") != null); // shown from a thread of its own
        host.step("pick:gdc_spin_autodetect_dialog_country=" + country);
        host.step("pick:gdc_spin_autodetect_dialog_operator=" + operator);
        host.step("cs_btn_autodetect_country_ok");
        InGame.until(host, () -> IAPLib.getShopProfile() != null && !IAPLib.getShopProfile().isEmpty());
        return host;
    }

    /** SendRequest for the cash item of tier 1, then Buy on the confirmation; the engine's output meanwhile. */
    static String buy(Host host) throws Exception {
        return EngineOutput.capture(() -> {
            host.step("call:IAPLib.SendRequest(1)");
            host.step("button2");
            InGame.until(host, () -> IAPLib.getResult() != 1);
        });
    }

    @Test
    public void theStorePickedInTheDialogGivesTheShopItsProfile() throws Exception {
        storePicked("Spain", "Vodafone");

        assertEquals("1", CRMStoreInfo.getInstance().storeId);
        assertEquals(2, IAPLib.GetItemNumber());
        assertEquals("0.99 EUR", IAPLib.GetPrice(1));
        assertEquals("sms", IAPLib.GetBillingType(1));
    }

    @Test
    public void withoutThePlatformPropertyTheShopTakesItsDefaultPlatformId() throws Exception {
        storePicked("Spain", "Vodafone");

        assertEquals("6686", IAPLib.getShopProfile().getPlatformId()); // the id that the SMS order carries
    }

    @Test
    public void theSimOperatorPicksItsStoreByItsCodeAmongTheStoresCodes() throws Exception {
        InGame.start(); // the SIM is 310260, one of the codes of the T-Mobile store ("310260,310200")
        IAPLib.Init();

        assertEquals("3", CRMStoreInfo.getInstance().storeId);
    }

    @Test
    public void cancelOnTheConfirmationTellsTheEngineAndBuysNothing() throws Exception {
        Host host = storePicked("Spain", "Vodafone");
        host.step("call:IAPLib.SendRequest(1)");
        assertEquals("Buy 100 cash for 0.99 EUR by SMS to 25556?", ((TextView) host.find("textView1")).getText().toString());
        host.step("btnTnC");
        assertTrue(host.screen(), host.screen().contains("The price is charged to your phone bill."));
        host.step("back");

        String engine = EngineOutput.capture(() -> host.step("button1"));

        assertTrue(engine, engine.contains("IAP_CallBack.NIAP_OnPurchaseRequestCancelCallback()"));
        assertEquals(10, IAPLib.getResult());
        assertEquals(-100, IAPLib.getError());
        assertNull(lastSms());
    }

    @Test
    public void anSmsPurchaseWithoutDataSendsTheOrderToTheStoresNumberAndStaysUnpaid() throws Exception {
        Host host = storePicked("Spain", "Vodafone");
        host.step("net:off"); // without data the CRM is skipped, as the billing does

        String engine = buy(host);

        assertTrue(engine, engine.contains("IAP_CallBack.NIAP_OnPurchaseRequestSentCallback()"));
        assertEquals("25556", lastSms().getDestinationAddress());
        assertTrue(lastSms().getText(), lastSms().getText().startsWith("GAME GLOrder "));
        assertEquals(12, IAPLib.getResult()); // sent: the shop waits for a reply that does not come
        assertFalse(IAPLib.NewVerifyRequest("-----")); // a code the token does not give verifies nothing
        assertEquals(12, IAPLib.getResult());
        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"));
    }

    @Test
    public void anHttpPurchaseStopsAtTheCrmsAnswerThatTheShopCannotVerify() throws Exception {
        Host host = storePicked("Spain", "Movistar");

        String engine = buy(host);

        assertTrue(engine, engine.contains("IAP_CallBack.NIAP_OnPurchaseRequestSentCallback()"));
        assertEquals(3, IAPLib.getResult());
        assertEquals(-5, IAPLib.getError()); // the stand-in's register answer carries no hash: unpaid
        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"));
    }

    @Test
    public void restoreFindsNothingBoughtAndTellsTheEngine() throws Exception {
        Host host = storePicked("Spain", "Vodafone");

        String engine = EngineOutput.capture(() -> {
            host.step("call:IAPLib.GetListItemsRestore()");
            host.step("wait:1500"); // the CRM's purchase list comes on the request's own thread
        });

        assertTrue(engine, engine.contains("IAP_CallBack.NIAP_GetListItemsRestoreCB(null)"));
        assertEquals(0, IAPLib.restoreStatus);
    }

    @Test
    public void theLimitsCheckTellsTheEngineWhatTheCrmAnswers() throws Exception {
        Host host = storePicked("Spain", "Vodafone");

        String engine = EngineOutput.capture(() -> {
            host.step("call:IAPLib.GetLimitsValidation()");
            host.step("wait:1500"); // the CRM's answer comes on the request's own thread
        });

        assertTrue(engine, engine.contains("IAP_CallBack.NIAP_GetLimitsValidationCB(false)")); // {"enabled":"false"}
    }

    @Test
    public void aWebPurchaseUsesThePaymentChosenAndStopsAtTheCrmsAnswer() throws Exception {
        Host host = storePicked("United States", "T-Mobile");
        host.step("call:IAPLib.SendRequest(1)");
        assertTrue(host.screen(), host.find("RadioButton1").isShown() && host.find("RadioButton3").isShown());
        host.step("RadioButton2"); // PayPal

        host.step("button2");
        InGame.until(host, () -> IAPLib.getResult() != 1);

        assertEquals("paypal", IAPLib.GetBillingType(1));
        assertEquals(3, IAPLib.getResult());
        assertEquals(-5, IAPLib.getError());
    }

    @Test
    public void theWebBillingsPageFromTheServerLeadsBackWithAnErrorSoThePurchaseFails() throws Exception {
        Host host = storePicked("United States", "T-Mobile");
        BillingBase paypal = IAPLib.getShopProfile().getItems("cash").get(1).getBillingByType("paypal");

        paypal.startPurchase("5301"); // as SendRequestExec does once the CRM has answered
        host.settle();

        MyWebView page = (MyWebView) host.activity();
        String url = page.webView.getUrl();
        assertTrue(url, url.startsWith("https://iap.shop.example/billing/web/paypal?crmdriven=1&pockethd=1&"));
        // the page, as the WebView loads it (a browser sends the spaces of the absent properties' texts encoded)
        String html = new String(new URL(url.replace(" ", "%20")).openStream().readAllBytes());
        String back = html.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1"); // the one link the page offers
        showPage(host, page, back);

        assertEquals(3, IAPLib.getResult());
        assertEquals(-5, IAPLib.getError());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPaidResultPageIsConfirmedWithTheCrmWhichTheShopCannotVerify() throws Exception {
        Host host = storePicked("United States", "T-Mobile");
        BillingBase paypal = IAPLib.getShopProfile().getItems("cash").get(1).getBillingByType("paypal");
        paypal.startPurchase("5301");
        host.settle();
        MyWebView page = (MyWebView) host.activity();

        // the test plays a payment page that reports the purchase done
        showPage(host, page, "https://iap.shop.example/billing/web/result?status=success&id=77&transaction_id=T1");

        assertEquals("77", RMS.getWAPPurchaseID());
        assertEquals(3, IAPLib.getResult());
        assertEquals(-5, IAPLib.getError()); // the CRM's confirmation carries no hash: still unpaid
        assertTrue(page.isFinishing());
    }

    /** The WebView's part, which Robolectric does not play: it shows the page and tells the program it loaded. */
    static void showPage(Host host, MyWebView page, String url) throws Exception {
        page.webView.loadUrl(url);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, url);
        host.settle();
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }
}
