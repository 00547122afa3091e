/*
 * Records the unlock in preferences, shows layout 2130968668 and sends the buy event. Like the
 * failure case, it runs through runOnUiThread, not as a started thread.
 */
package com.solsatra.android.GloftANPH;

class UnlockSuccessThread extends Thread
{
    final UnlockRequestThread request;

    UnlockSuccessThread(final UnlockRequestThread a)
    {
        super();
        this.request = a;
    }

    @Override
    public void run()
    {
        SMSUtils.setPreference("PREFERENCES_GAME_UNLOCKED", true);
        Start.smsModel.setLayout(2130968668);
        SMSGLOT3.sendBuyEvent();
    }
}
