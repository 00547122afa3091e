/*
 * Timer task that moves the SMS model to a given layout on the UI thread. run posts the work to
 * Start.activeInstance. If layout checks are enabled and the profile isn't initialized yet, any
 * screen other than loading, logo or operator is dropped and the shared SMSModel.screenTimerTask
 * is left untouched. Otherwise it may force English when offline on the main menu, cancels and
 * clears SMSModel.screenTimerTask, then calls setLayout.
 */
package com.solsatra.android.GloftANPH;

import com.solsatra.android.wrapper.Utils;

import app.messages.MessageBuilder;
import app.iap.SMSLocaleManager;

import java.util.TimerTask;

public class SMSScreenTimerTask extends TimerTask {
	public SMSModel model;

	public int layoutId;

	public SMSScreenTimerTask(SMSModel paramSMSModel, int paramInt) {
		this.layoutId = paramInt;

		model = paramSMSModel;
	}

	@Override
	public void run() {

		MessageBuilder.appendBoolAndLog(MessageBuilder.startBuilder("SMSScreenTimerTask: ***** run() begin ")
				.append(layoutId).append(" s_SMSModel.is_inited_profile "),
				SMSModel.isInitedProfile);

		// The Thread is only used as a Runnable: its run executes on the UI thread and no new
		// thread is started.
		Start.activeInstance.runOnUiThread(new Thread() {
			@Override
			public void run() {
				if ((layoutId == R.layout.layout_sms_sent_sucess)
						&& (SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED"))) {
					SMSUtils.log("runOnUiThread(): Game was unlocked!");
				}

				// Wait for the profile before showing screens past the startup ones
				if ((SMSWrapperConfig.layoutCheckEnabled
						&& layoutId != R.layout.layout_loading
						&& layoutId != R.layout.layout_solsatralogo && layoutId != R.layout.layout_operator)
						&& SMSModel.isInitedProfile == false) {
					SMSUtils.log(MessageBuilder.startBuilder(
							"runOnUiThread(): 1  m_iNextLayoutId = ").append(
							layoutId).toString());
					return;
				}

				SMSUtils.log(MessageBuilder.startBuilder("runOnUiThread(): 3  m_iNextLayoutId = ")
						.append(layoutId).toString());

				SMSUtils.log("runOnUiThread(): ***** run()");

				if (!Utils.hasConnectivity()) {
					if ((SMSModel.isAirtelFlow)
							&& (layoutId == R.layout.layout_main_menu)) {
						SMSModel.languageCode = "EN";
						// Sets both the model's code and the applied locale so the main menu and
						// its strings stay in step.
						SMSLocaleManager.setWrapperLanguage("EN");
					}
				}

				// Cleared before setLayout, so the model sees no pending screen task while
				// switching layouts.
				SMSModel.screenTimerTask.cancel();
				SMSModel.screenTimerTask = null;

				model.setLayout(layoutId);
			}
		});

		// Logged right after posting, typically before the UI work has run.
		SMSUtils.log("SMSScreenTimerTask: ***** run() end");
	}
}
