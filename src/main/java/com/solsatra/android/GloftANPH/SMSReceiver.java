/*
 * Checks each incoming SMS body for an unlock code and for a download link. If the unlocked
 * preference is set and Start.digpUnlockRequest is false, it unregisters Start.smsReceiver instead
 * of reading messages. A valid code saves the unlocked preference, changes the model's layout and
 * sends a buy event. A valid link, when the dynamic IGP mix is on, sends a digp buy event and
 * unregisters this receiver.
 */
package com.solsatra.android.GloftANPH;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.solsatra.android2d.igp.IGPConfig;

public class SMSReceiver extends BroadcastReceiver 
{
	boolean wasValidServer = false;
	/**
	 * Overwritten for each message part, so after a broadcast with several parts it holds only the
	 * last part's result.
	 */
	public boolean wasValidUnlockCode = false;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		SMSUtils.log("********* SMSReceiver: onReceive() *********");

		//if Game was unlocked i will unregister Receiver and will not check for unlock codes
		if (SMSUtils.getPreferenceBoolean("PREFERENCES_GAME_UNLOCKED") && !Start.digpUnlockRequest)
		{
			SMSUtils.log("********* SMSReceiver: Game was unlocked *********");
			try 
			{
				if(Start.activeInstance != null)
				{
					Start.activeInstance.unregisterReceiver(Start.smsReceiver);
					Start.smsReceiverRegistered = false;
				}				
			}
			catch (Exception e)
			{
				SMSUtils.log("********* SMSReceiver: Cannot unregisterReceiver: Exception: " +e);
			}
		}
		else
		{
			try 
			{
				// Get the SMS message passed in
				Bundle bAllBundle = intent.getExtras();
				// If the extras or the pdus entry is missing, an exception is thrown and caught
				// below, so such broadcasts are only logged.
				Object[] pdus = (Object[]) bAllBundle.get("pdus");
				SmsMessage[] msgs = new SmsMessage[pdus.length];          

				for (int i=0; i<msgs.length; i++)
				{
					msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
					String Unlock_Msg = msgs[i].getMessageBody().toString();
					SMSUtils.log("********* SMSReceiver: Unlock_Msg" + Unlock_Msg);
					
					wasValidUnlockCode = SMSUtils.validateUnlockCode(Unlock_Msg);
										
					if(wasValidUnlockCode)
					{
						SMSUtils.log(" ************************** SMSReceiver: Game now is unlocked ! ");
						SMSUtils.setPreference("PREFERENCES_GAME_UNLOCKED", true);
						if(!SMS.DIGP)
						{
						}
						// Layout shown once the game is unlocked
						Start.smsModel.setLayout(2130968669);
						SMSGLOT3.sendBuyEvent();
					}
					
					// We received a link containing IGPMix SMS
					if (SMSUtils.validateIGPDownloadLink(Unlock_Msg) && IGPConfig.useDynamicIGPMix)
					{
						SMSUtils.log("SMSReceiver:validateIGPDownloadLink");						
						SMSGLOT3.sendBuyDigpEvent();
						
						// Unregisters this instance rather than Start.smsReceiver, and the loop
						// still processes any remaining parts of the same broadcast.
						Start.activeInstance.unregisterReceiver(this);
						Start.smsReceiverRegistered = false;
					}
				}

			} 
			catch (Exception e)
			{
				SMSUtils.log("********* SMSReceiver: Exception: " +e);
			}
		}
	}
}
