/*
 * Timeout for an SMS send: each tick lowers the sender's timeout by its interval. When time runs
 * out, the sender's activity gets result code 2 and the sender finishes.
 */
package com.solsatra.android.GloftANPH;

import android.os.CountDownTimer;

class SenderCountdownTimer extends CountDownTimer
{
    final SMSSender sender;

    SenderCountdownTimer(final SMSSender a, final long n, final long n2)
    {
        super(n, n2);
        this.sender = a;
    }

    @Override
    public void onFinish()
    {
        this.sender.activity.setResult(2);
        this.sender.finish();
    }

    @Override
    public void onTick(final long n)
    {
        SMSUtils.log("SMS - millisUntilFinished: " + n);
        this.sender.timeout -= this.sender.interval;
    }
}
