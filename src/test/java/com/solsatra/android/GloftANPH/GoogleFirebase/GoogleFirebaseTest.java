/*
 * Starts the analytics SDK and sends two events and a dummy one the way the engine does. It then
 * reads the SDK's own log under the FA tag to see each event's parameters. The events reach that
 * log only later, so the test polls until the dummy event, sent last, appears.
 */
package com.solsatra.android.GloftANPH.GoogleFirebase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import host.HostRunner;
import host.Measurement;

@RunWith(HostRunner.class)
public class GoogleFirebaseTest {
    /** The engine's analytics calls: the SDK starts, and logs each event with its action, label and value (if any). */
    @Test
    public void events() throws Exception {
        Measurement.inApp();
        // Opens the FA tag to VERBOSE before anything is sent, so the event lines are captured.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        GoogleFirebase.Init(RuntimeEnvironment.getApplication());
        GoogleFirebase.trackEventFirebase("race_start", "start", "cup1", 5L);
        GoogleFirebase.trackEventFirebase("race_end", "end", "cup1", null);
        GoogleFirebase.sendDummyEventFirebase();
        String log = "";
        // Polls every 50 ms for up to 10 s, idling the main looper and rebuilding the log from
        // scratch each time, until the dummy event shows.
        for (int waited = 0; waited < 10000 && !log.contains("name=DUMMY_EVENT_TRACK"); waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            log = "";
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA"))
                log += item.msg + "\n";
        }
        assertTrue(log, log.contains("origin=app,name=race_start,params=Bundle[{ga_event_origin(_o)=app, Label=cup1, Value=5, Action=start}]"));
        // A null value leaves the Value parameter out instead of sending 0.
        assertTrue(log, log.contains("origin=app,name=race_end,params=Bundle[{ga_event_origin(_o)=app, Label=cup1, Action=end}]"));
        // The dummy event carries NONE for action and label and 0 for value.
        assertTrue(log, log.contains("origin=app,name=DUMMY_EVENT_TRACK,params=Bundle[{ga_event_origin(_o)=app, Label=NONE, Value=0, Action=NONE}]"));
    }
}
