package com.solsatra.android.GloftANPH;

import android.telephony.PhoneStateListener;

/**
 * Pauses the demo countdown while the phone rings and resumes it with the remaining time once the
 * line is idle.
 */
public class SMSTelephoneListener extends PhoneStateListener
{
  private static boolean demoPaused = false;
  private static long remainingMillis = 0L, minDelayMillis = 1000L;

  public SMSTelephoneListener()
  {
    try
    {
      // Starts from the full demo length. If decoding fails, the previous remainingMillis is kept.
      remainingMillis = SMSUtils.decodeLong(SMSModel.demoDuration);
    }
    catch (Exception e) {
      SMSUtils.log(e);
    }
  }

  public void onCallStateChanged(int state, String incomingNumber)
  {
    SMSUtils.log("SMSTelephoneListener: onCallStateChanged()");
    super.onCallStateChanged(state, incomingNumber);
    switch (state)
    {
    case 0:
      SMSUtils.log("SMSTelephoneListener: onCallStateChanged(): CALL_STATE_IDLE");
      if (demoPaused)
        try
        {
          SMSModel.demoStartTime = System.currentTimeMillis();
          // Resumes with at least one second, so a demo whose time ran out during the call still
          // ends shortly after it.
          if (remainingMillis > minDelayMillis)
            SMSModel.demoHandler.postDelayed(SMSModel.demoRunnable, remainingMillis);

          else {
            SMSModel.demoHandler.postDelayed(SMSModel.demoRunnable, minDelayMillis);
          }

          demoPaused = false;
        } catch (Exception e) {
          SMSUtils.log(e);
        }
      break;
    case 1:
      SMSUtils.log("SMSTelephoneListener: onCallStateChanged(): CALL_STATE_RINGING");

      // Pauses only when both demo preference flags are set.
      if ((SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_STARTED", false)) && (SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_APPLICATION_END", false)))
      {
        try
        {
          SMSModel.demoHandler.removeCallbacks(SMSModel.demoRunnable);

          demoPaused = true;

          // Subtracts the time since the last start or resume. For example, 300000 left with
          // 120000 elapsed leaves 180000.
          remainingMillis -= System.currentTimeMillis() - SMSModel.demoStartTime;
        }
        catch (Exception e) {
          SMSUtils.log(e);
        }
      }
      break;
    case 2:
      SMSUtils.log("SMSTelephoneListener: onCallStateChanged(): CALL_STATE_OFFHOOK");
      break;
    }
  }
}
