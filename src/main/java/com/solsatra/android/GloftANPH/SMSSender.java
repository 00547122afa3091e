/*
 * Translucent activity that sends one SMS to the number and text passed in its intent extras, and
 * closes itself with result 2 after a timeout. onCreate sets the window background, reads the
 * extras and sends from a background thread after 200 ms. sendSMS registers SMSSentReceiver for
 * the "SMS_SENT" broadcast that the send reports to. The countdown only runs while the window has
 * focus: remainingTime drops each tick and the timer is rebuilt from what remains when focus
 * returns.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.KeyEvent;

import com.solsatra.android.GloftANPH.GLUtils.LowProfileListener;

import app.messages.MessageBuilder;
import app.iap.sms.wrapper.SMSSentReceiver;

import java.lang.reflect.Method;

public class SMSSender extends Activity {
	public String serverNumber;

	public String smsText;

	/**
	 * Static, so it is shared across instances and cancelCountDown reaches it without the sender
	 * argument.
	 */
	public static CountDownTimer countDownTimer;

	public int tickInterval = 1000;

	/**
	 * Total wait budget in milliseconds (40 s) before the activity gives up with result 2.
	 */
	public int remainingTime = 40000;

	public Activity activity;

	public static void cancelCountDown(SMSSender sender) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {
		super.onWindowFocusChanged(paramBoolean);
		SMSUtils.log("SMSSender: ***** onWindowFocusChanged() ***** "
				+ "hasFocus: " + paramBoolean);

		LowProfileListener.ActivateImmersiveMode(this);

		// Example: focus lost with 12000 ms left cancels the timer, and regaining focus starts a
		// new 12000 ms timer.
		if (paramBoolean) {
			if (remainingTime > 0) {
				// Less than one tick left, e.g. 500 ms, finishes at once instead of starting a
				// timer.
				if (remainingTime < tickInterval) {
					activity.setResult(2);
					finish();

				} else {
					// Close with result 2 once the remaining time runs out
					countDownTimer = new CountDownTimer(remainingTime,
							tickInterval) {

						@Override
						public void onFinish() {
							activity.setResult(2);
							finish();
						};

						@Override
						public void onTick(long millisUntilFinished) {
							SMSUtils.log("SMS - millisUntilFinished: "
									+ millisUntilFinished);
							// Counts whole ticks rather than using millisUntilFinished, so the
							// saved time is always a multiple of the interval.
							remainingTime -= tickInterval;
						}
					};
					countDownTimer.start();
				}
			}

		} else {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		}
	}

	/**
	 * Calls Activity's hidden convertFromTranslucent by reflection; any failure is silently
	 * ignored.
	 */
	public static void convertActivityFromTranslucent(Activity paramActivity) {
		try {
			Method localMethod = Activity.class
					.getDeclaredMethod("convertFromTranslucent",
							new Class[] {});

			localMethod.setAccessible(true);
			localMethod.invoke(paramActivity, new Object[] {});

		} catch (Throwable localThrowable1) {
		}
	}

	/**
	 * API 21 and later need the two-argument signature that takes ActivityOptions.
	 */
	public static void convertActivityToTranslucent(Activity paramActivity) {
		if (Build.VERSION.SDK_INT >= 21) {
			convertActivityToTranslucentAfterL(paramActivity);

		} else {
			convertActivityToTranslucentBeforeL(paramActivity);
		}
	}

	/**
	 * Fetches the activity's options through hidden getActivityOptions, finds the nested class
	 * whose name contains TranslucentConversionListener, and invokes convertToTranslucent with a
	 * null listener; failures are ignored.
	 */
	public static void convertActivityToTranslucentAfterL(
			Activity paramActivity) {
		try {

			Method getOptions = Activity.class.getDeclaredMethod(
					"getActivityOptions", new Class[] {});
			getOptions.setAccessible(true);
			Object options = getOptions.invoke(paramActivity, new Object[] {});

			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;

			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method convertToTranslucent
					= Activity.class.getDeclaredMethod("convertToTranslucent",
					translucentConversionListenerClazz, ActivityOptions.class);
			convertToTranslucent.setAccessible(true);
			convertToTranslucent.invoke(paramActivity, null, options);

		} catch (Throwable localThrowable1) {
		}
	}

	/**
	 * Same lookup as the API 21+ path, but calls the one-argument signature with a null listener.
	 */
	public static void convertActivityToTranslucentBeforeL(
			Activity paramActivity) {
		try {
			Class<?>[] classes = Activity.class.getDeclaredClasses();
			Class<?> translucentConversionListenerClazz = null;

			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			Method convertToTranslucent
					= Activity.class.getDeclaredMethod("convertToTranslucent",
					translucentConversionListenerClazz);
			convertToTranslucent.setAccessible(true);
			convertToTranslucent.invoke(paramActivity, new Object[]{null});

		} catch (Throwable localThrowable1) {
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		// The theme has to be set before super.onCreate so the window is created translucent.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(paramBundle);

		activity = this;
		convertActivityToTranslucent(this);
		Resources resources = getResources();

		// A cached background wins; otherwise background_sms is inset only when a camera spacing
		// is set, with the four SMSModel values taken as left, top, right and bottom insets.
		if (SMSModel.backgroundDrawable == null) {
			if ((SMSModel.cameraSpacingLeft != 0)
					|| (SMSModel.cameraSpacingTop != 0)) {
				Drawable background = resources
						.getDrawable(R.drawable.background_sms);

				InsetDrawable backgroundDrawableAfterCrop = new InsetDrawable(
						background, SMSModel.cameraSpacingLeft,
						SMSModel.cameraSpacingTop, SMSModel.cameraSpacingRight,
						SMSModel.cameraSpacingBottom);
				getWindow().setBackgroundDrawable(backgroundDrawableAfterCrop);
			}

		} else {
			getWindow().setBackgroundDrawable(SMSModel.backgroundDrawable);
		}

		setContentView(R.layout.layout_sms_sending);

		serverNumber = activity.getIntent().getStringExtra("SMS_SERVER_NUMBER");
		smsText = activity.getIntent().getStringExtra("SMS_TEXT");

		SMSUtils.log(MessageBuilder.startBuilder("***** m_strSMSServerNumber: ").append(
				serverNumber).toString());
		SMSUtils.log("***** m_strSMSContent: " + smsText);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt only shortens the delay; the send still happens.
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				sendSMS();
			}
		}).start();
	}

	private void sendSMS() {
		SMSUtils.log("SMSSender: ***** sendSMS()***** ");

		// Request code 0, immutable; the broadcast fires when the radio reports the send
		// result.
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);

		registerReceiver(new SMSSentReceiver(this), new IntentFilter(
				"SMS_SENT"), RECEIVER_NOT_EXPORTED);

		// Use the SIM slot chosen for the profile when dual SIM is available
		SmsManager manager;
		// A specific SIM slot is used only on API 22+ when all three model flags and the
		// phone-state permission hold, and the default manager is used if that slot has no active
		// subscription.
		if (Build.VERSION.SDK_INT >= 22
				&& SMSModel.adShown == true
				&& DemoUnlock.hasPermissionReadPhoneState() == true
				&& SMSModel.detectableCheckEnabled == true) {

			MessageBuilder.appendIntAndLog(MessageBuilder.startBuilder("*****SMSSender: send SMS on slot "),
					SMSModel.cachedSlotIndex);

			SubscriptionManager subscriptionManager = SubscriptionManager
					.from(Start.activeInstance);

			SubscriptionInfo subscriptionInfo = subscriptionManager
					.getActiveSubscriptionInfoForSimSlotIndex(SMSModel.cachedSlotIndex);

			if (subscriptionInfo != null) {

				int subId = subscriptionInfo.getSubscriptionId();
				manager = SmsManager.getSmsManagerForSubscriptionId(subId);

			} else {
				manager = SmsManager.getDefault();
			}

		} else {
			manager = SmsManager.getDefault();
		}

		// No delivery intent is passed, so only the sent status is reported.
		manager.sendTextMessage(serverNumber, null, smsText,
				localPendingIntent, null);
		SMSUtils.log("***** Sent! ***** ");
	}

	@Override
	public void onDestroy() {
		SMSUtils.log("SMSSender: ***** onDestroy() ***** ");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SMSUtils.log("***** onKeyDown(), keyCode: " + keyCode + ", event: "
				+ event);
		return (getWindow() != null)
				&& (keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_BACK);
	}
}
