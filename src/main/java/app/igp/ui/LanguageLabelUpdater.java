/*
 * Refreshes the demo's language label with the current language, but only when it was built with
 * the language view's id.
 */
package app.igp.ui;

import app.messages.MessageBuilder;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.igp.IGPDemo;

public class LanguageLabelUpdater implements Runnable {

    public final int viewId;
    public final IGPDemo demo;

    public LanguageLabelUpdater(IGPDemo demo, int viewId) {
        this.demo = demo;
        this.viewId = viewId;
    }

    @Override
    public void run() {
        if (viewId == R.id.wigp_tv_language) {
            // languageIndex must be a valid index into IGPDemo.languages.
            demo.languageLabel.setText(MessageBuilder.startBuilder("Language:  ").append(IGPDemo.languages[demo.languageIndex]).toString());
        }
    }
}
