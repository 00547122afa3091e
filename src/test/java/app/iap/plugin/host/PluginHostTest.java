/*
 * Checks that PluginHost builds its plugin manager from a list of class names and passes the
 * activity's pause, resume and result calls on to the plugins. First and Second record each call
 * they get in the shared calls list, and the tests compare that list with the expected order. Each
 * test builds a fresh activity and host, and the engine library is loaded once before any of them.
 */
package app.iap.plugin.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.GloftANPH.PackageUtils.PluginSystem.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {
    /**
     * Holds entries of the form "plugin.method", with the request code added for results, e.g.
     * "first.result700"; it is static, so a test clears it before the calls it checks.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Claims only request code 700, so a result with any other code goes on to the next plugin.
     */
    public static class First implements Plugin {
        public void attach(Activity activity, ViewGroup view) { calls.add("first.attach"); }
        public void onPause() { calls.add("first.onPause"); }
        public void onPostPause() { calls.add("first.onPostPause"); }
        public void onResume() { calls.add("first.onResume"); }
        public void onPostResume() { calls.add("first.onPostResume"); }
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("first.result" + requestCode);
            return requestCode == 700;
        }
    }

    /**
     * Inherits attach, onResume and onPostResume from First, so Second's calls to those are
     * recorded as "first..."; it claims every result.
     */
    public static class Second extends First {
        public void onPause() { calls.add("second.onPause"); }
        public void onPostPause() { calls.add("second.onPostPause"); }
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("second.result" + requestCode);
            return true;
        }
    }

    @BeforeClass
    public static void loadEngine() {
        // The host loads the engine library before any plugin runs (MainActivity through ReLinker).
        System.load(new File("target/native").listFiles()[0].getAbsolutePath());
    }

    @Test
    public void attachLoadsTheListedPluginsThatExistInListOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginHost host = new PluginHost();
        host.attach(activity, new RelativeLayout(activity));

        // Listed classes that are missing, or not plugins, are skipped.
        assertEquals(Arrays.asList(
                "com.solsatra.android.GloftANPH.PushNotification.PushNotificationPlugin",
                "com.solsatra.android.GloftANPH.PackageUtils.VirtualKeyboardPlugin",
                "com.solsatra.android.GloftANPH.PackageUtils.LocationPlugin",
                "com.solsatra.android.GloftANPH.PackageUtils.LogoViewPlugin",
                "com.solsatra.android.GloftANPH.GLUtils.TrackingPlugin",
                "com.solsatra.android.GloftANPH.PackageUtils.PermissionPlugin",
                "com.solsatra.android.GloftANPH.PackageUtils.ClipboardPlugin",
                "com.solsatra.android.GloftANPH.PackageUtils.WifiInfoPlugin",
                "com.solsatra.GLSocialLib.SocialPlugin",
                "com.solsatra.android.GloftANPH.AndroidLayerUtils"), host.manager.registered);
    }

    @Test
    public void lifecycleAndResultsReachThePluginsInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginHost host = new PluginHost();
        calls.clear();
        // Of the five names, the missing class and Object are skipped and the repeated First is
        // not added again, which leaves First then Second.
        host.manager.register(activity, new RelativeLayout(activity), new String[] {
                First.class.getName(), "no.such.Plugin", "java.lang.Object", Second.class.getName(), First.class.getName()});
        assertEquals(2, host.manager.plugins.size());
        // Registering runs attach on each plugin, and the "first.attach" entries it adds are not
        // part of the expected list.
        calls.clear();

        host.onPause();
        host.onResume();
        host.onActivityResult(700, 0, null);
        host.onActivityResult(1, 0, null);

        // Every plugin's onPause runs before any onPostPause, and the same holds for resume; First
        // claims 700, so Second never gets it, while First declines 1 and it reaches Second.
        assertEquals(Arrays.asList("first.onPause", "second.onPause", "first.onPostPause", "second.onPostPause",
                "first.onResume", "first.onResume", "first.onPostResume", "first.onPostResume",
                "first.result700", "first.result1", "second.result1"), calls);
    }

    @Test
    public void unclaimedResultIsReportedAsNotHandled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginHost host = new PluginHost();
        host.manager.register(activity, new RelativeLayout(activity), new String[] {First.class.getName()});
        // The return value says whether some plugin claimed the result: First claims 700 but not
        // 1.
        assertFalse(host.manager.dispatchActivityResult(1, 0, null));
        assertTrue(host.manager.dispatchActivityResult(700, 0, null));
    }
}
