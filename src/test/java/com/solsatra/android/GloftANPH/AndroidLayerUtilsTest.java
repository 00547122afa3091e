/*
 * Once InGame.start has a game running, these tests call AndroidLayerUtils and PopUpsBridgeClass
 * statically, as the engine does. They cover an alert raised from a thread other than the main one
 * and then dismissed through the host, and the region read from the SIM and then from the network.
 * They also cover the stored update status and a pop-up colour given before its WebView exists.
 * The last test checks the language saved when MainActivity is recreated without the launcher
 * before it.
 */
package com.solsatra.android.GloftANPH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;
import host.HostRunner;

@RunWith(HostRunner.class)
@Config(qualifiers = "land")
public class AndroidLayerUtilsTest {
    @Test
    public void theEngineShowsAnAlertReadsTheRegionAndKeepsTheUpdateStatus() throws Exception {
        Host host = InGame.start();

        // The engine calls from its own thread; ShowAlert returns once the dialog is up.
        Thread engine = new Thread(() -> AndroidLayerUtils.ShowAlert("Notice", "Saved game restored.", "OK"));
        engine.start();
        // Steps the host until the engine thread has returned; InGame.until fails with the screen
        // dump after about 10 s.
        InGame.until(host, () -> !engine.isAlive());
        assertTrue(AndroidLayerUtils.IsAlertVisible());
        assertEquals("Saved game restored.", ((TextView) host.find("message")).getText().toString());
        // button1 is the alert's button; pressing it must make IsAlertVisible false.
        host.step("button1");
        assertFalse(AndroidLayerUtils.IsAlertVisible());

        // The phone that InGame.start sets up reports "us".
        assertEquals("us", AndroidLayerUtils.GetDeviceRegion());

        // The status set is read back unchanged.
        AndroidLayerUtils.setAutoUpdateStatus(2);
        assertEquals(2, AndroidLayerUtils.getAutoUpdateStatus());
    }

    @Test
    public void thePopUpTakesAColourSetBeforeItShowsAndIgnoresAHideOnceDestroyed() throws Exception {
        InGame.start();

        assertTrue(PopUpsBridgeClass.InitPopUps());
        PopUpsBridgeClass.SetBackgroundColor(255, 0, 0, 0); // before the first show: no WebView yet
        PopUpsBridgeClass.SetPopUpsViewSize(0, 0, 200, 100);
        // ShowPopUpsView must return 0 here; the WebView it creates is then read from the
        // manager's view component.
        assertEquals(0, PopUpsBridgeClass.ShowPopUpsView("http://localhost/popup.html"));
        WebView view = PopUpsManager.GetInstance().getViewComponent().webView;
        // The colour was given while no WebView existed, so this checks that it was kept and
        // applied once the view was made.
        assertEquals(Color.BLACK, shadowOf(view).getBackgroundColor());

        PopUpsBridgeClass.DestroyPopUps();
        // Hiding after DestroyPopUps must not throw, and the state afterwards reads -1.
        PopUpsBridgeClass.HidePopUpsView();
        assertEquals(-1, PopUpsBridgeClass.PopUpsViewState());
    }

    @Test
    public void theRegionComesFromTheSimThenFromTheNetwork() throws Exception {
        InGame.start();
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);

        // The SIM's country wins while it is set.
        shadowOf(phone).setSimCountryIso("es");
        assertEquals("es", AndroidLayerUtils.GetDeviceRegion());
        // An empty SIM country falls through to the network's country, so "fr" comes back.
        shadowOf(phone).setSimCountryIso("");
        shadowOf(phone).setNetworkCountryIso("fr");
        assertEquals("fr", AndroidLayerUtils.GetDeviceRegion());
    }

    @Test
    public void theEngineSavesItsLanguageInAGameThatAndroidRecreatedOnItsLastScreen() throws Exception {
        // A return to a game whose process Android stopped recreates MainActivity, not the launcher's disclaimer.
        Context app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        // The intent names MainActivity by class, so neither the disclaimer nor Start runs; settle
        // lets its startup finish before the engine call.
        host.start(new Intent().setClassName(app, MainActivity.class.getName()), null, -1);
        host.settle();

        AndroidLayerUtils.SetWrapperLanguage("fr");
        // The language is stored upper-cased under save_game_language in the package-named
        // preferences, so "fr" reads back as "FR".
        assertEquals("FR", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("save_game_language", null));
    }
}
