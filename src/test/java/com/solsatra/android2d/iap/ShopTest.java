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
    /** In the game, the shop initialised and the store of the operator picked in the dialog. */
    static Host storePicked(String operator) throws Exception {
        Host host = InGame.start();
        IAPLib.Init();
        host.step("call:IAPLib.EShowRegionOperatorSelection()");
        InGame.until(host, () -> host.find("gdc_spin_autodetect_dialog_operator") != null); // shown from a thread of its own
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
        storePicked("Vodafone");

        assertEquals("1", CRMStoreInfo.getInstance().storeId);
        assertEquals(2, IAPLib.GetItemNumber());
        assertEquals("0.99 EUR", IAPLib.GetPrice(1));
        assertEquals("sms", IAPLib.GetBillingType(1));
    }

    @Test
    public void theSimOperatorPicksItsStoreByItsCodeAmongTheStoresCodes() throws Exception {
        InGame.start(); // the SIM is 310260, the second code of the T-Mobile store's "310260,310200"
        IAPLib.Init();

        assertEquals("3", CRMStoreInfo.getInstance().storeId);
    }

    @Test
    public void cancelOnTheConfirmationTellsTheEngineAndBuysNothing() throws Exception {
        Host host = storePicked("Vodafone");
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
        Host host = storePicked("Vodafone");
        host.step("net:off"); // without data the CRM is skipped, as the billing does

        String engine = buy(host);

        assertTrue(engine, engine.contains("IAP_CallBack.NIAP_OnPurchaseRequestSentCallback()"));
        assertEquals("25556", lastSms().getDestinationAddress());
        assertTrue(lastSms().getText(), lastSms().getText().startsWith("GAME GLOrder "));
        assertEquals(12, IAPLib.getResult()); // sent: the shop waits for a reply that does not come
        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"));
    }

    @Test
    public void anHttpPurchaseStopsAtTheCrmsAnswerThatTheShopCannotVerify() throws Exception {
        Host host = storePicked("Movistar");

        String engine = buy(host);

        assertTrue(engine, engine.contains("IAP_CallBack.NIAP_OnPurchaseRequestSentCallback()"));
        assertEquals(3, IAPLib.getResult());
        assertEquals(-5, IAPLib.getError()); // the stand-in's register answer carries no hash: unpaid
        assertFalse(SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"));
    }

    @Test
    public void restoreFindsNothingBoughtAndTellsTheEngine() throws Exception {
        Host host = storePicked("Vodafone");

        String engine = EngineOutput.capture(() -> {
            host.step("call:IAPLib.GetListItemsRestore()");
            host.step("wait:1500"); // the CRM's purchase list comes on the request's own thread
        });

        assertTrue(engine, engine.contains("IAP_CallBack.NIAP_GetListItemsRestoreCB(null)"));
        assertEquals(0, IAPLib.restoreStatus);
    }

    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }
}
