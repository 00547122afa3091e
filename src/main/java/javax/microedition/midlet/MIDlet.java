/*
 * The project's own shim under the old MIDlet name (not the J2ME API): the game's activity, the
 * welcome-page state of the promotion (-1 until decided), whether the game runs limited, that
 * is not unlocked (c), and the app properties, read through UtilsWrapper.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;

import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android.GloftANPH.UtilsWrapper;

public class MIDlet {
    public static Activity activity;
    public static int welcomePageState = -1;
    public static boolean c;

    public static void setActivity(Activity activity) {
        MIDlet.activity = activity;
        c = !SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED");
    }

    /** The app property, as UtilsWrapper reads it; null when the app properties lack it. */
    public static String getAppProperty(Context context, String key) {
        return UtilsWrapper.getAppProperty(context, key);
    }
}
