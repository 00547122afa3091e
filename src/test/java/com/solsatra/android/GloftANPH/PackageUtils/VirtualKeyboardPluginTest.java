/*
 * Checks under Robolectric that the keyboard plugin puts the engine's virtual keyboard into the
 * layout it was attached to. It also checks that text set later is shortened, and that pausing the
 * plugin hides the keyboard. The keyboard's state is read through static members of
 * VirtualKeyboard, so the plugin must be attached before the engine asks for the keyboard.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.widget.RelativeLayout;

import com.solsatra.android.GloftANPH.GLUtils.VirtualKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirtualKeyboardPluginTest {
    @Test
    public void keyboardShownByTheEngineIsHiddenWhenTheActivityPauses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        VirtualKeyboardPlugin plugin = new VirtualKeyboardPlugin();
        plugin.attach(activity, layout);

        // The later checks expect the starting text "name" kept whole, while text set afterwards,
        // "longer", comes out as "lon".
        VirtualKeyboard.ShowKeyboard("name", InputType.TYPE_CLASS_TEXT, 0, 3);
        // The main looper is idled after each engine call and after onPause, since the checks
        // expect these to take effect only once queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VirtualKeyboard.isKeyboardVisible());
        // The keyboard view is expected as the first child of the layout passed to attach.
        assertEquals(layout.getChildAt(0), VirtualKeyboard.instance);
        assertEquals("name", VirtualKeyboard.instance.getText().toString());
        VirtualKeyboard.SetKeyboardText("longer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lon", VirtualKeyboard.instance.getText().toString());

        plugin.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(VirtualKeyboard.isKeyboardVisible());
    }
}
