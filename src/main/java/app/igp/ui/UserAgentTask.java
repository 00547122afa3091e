/*
 * Fills the shared IGP.userAgent from the JVM http.agent property, trimmed, and only when the
 * current value is null or empty, so an existing value is kept.
 */
package app.igp.ui;

import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPLoading;

public class UserAgentTask implements Runnable {
    public UserAgentTask(IGPLoading igpLoading){}
    @Override
    public void run() {
                String userAgentForRequest = IGP.userAgent;
                if (userAgentForRequest == null || userAgentForRequest.equals("")) {
                    IGP.userAgent = System.getProperty("http.agent").trim();
                }
    }
}
