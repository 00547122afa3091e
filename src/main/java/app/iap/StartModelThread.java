/*
 * Background thread that starts the SMS model once, unless preferences already mark the game
 * unlocked, demo unlock mode is on, or a code was rejected.
 */
package app.iap;

import com.solsatra.android.GloftANPH.SMSModel;
import com.solsatra.android.GloftANPH.SMSUtils;
import com.solsatra.android.GloftANPH.Start;

public class StartModelThread extends Thread {

    public StartModelThread(Start start) {
    }

    @Override
    public void run() {
        if (!SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED")
                && !SMSModel.demoUnlockMode
                && !SMSModel.codeRejected) {
            SMSUtils.log(" Start s_SMSModel.onStart() ");

            Start.smsModel.initUserAgent();
            // isDigpEnabled is raised just around onResumeScreen and lowered right after it.
            SMSModel.isDigpEnabled = true;
            Start.smsModel.onResumeScreen();
            SMSModel.isDigpEnabled = false;
        }
    }
}
