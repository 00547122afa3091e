/*
 * Turns each incoming Firebase data message into a local notification, then rebroadcasts the raw
 * payload as JSON. The payload is copied into a Bundle, and missing fields get defaults. Blocked
 * types are dropped. Icon, image and sound settings are written into static fields of
 * SimplifiedAndroidUtils before the launch intent and notification are built. When the image is
 * not already stored locally, the PNImageHelper cache log is cleaned before the remote fetch.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		
		// Notification-only messages with no data map are ignored.
		if(remoteMessage.getData().size() > 0) {
			Bundle bd = new Bundle();
			// The application context held by SUtils is preferred, and the service itself is the
			// fallback when none is set yet.
			Context context = SUtils.getApplicationContext()!=null?SUtils.getApplicationContext():this;
			if (!Prefs.isEnabled(context)) {
				return;
			}
			Map<String, String> data = remoteMessage.getData();
			Iterator<String> iterator = data.keySet().iterator();
	        while (iterator.hasNext()) {
	            String key = iterator.next();
	            try {
	        		// A failure on one key is swallowed so that the remaining keys are still
	        		// copied.
	        		bd.putString(key, data.get(key));
	        	} catch (Exception e) {}
	        }
	        // The JSON is built from the untouched data map, so keys added to the bundle later,
	        // such as friend_id, are not part of the broadcast.
	        JSONObject jo = new JSONObject(data);
	        if(bd == null || bd.isEmpty()) {
	        	return;
	        }
			String subject = "";
			String msg = "";
			String reply_to = "";
			String title = "";
			String type = "";
			String deep_link = "";
			subject = bd.getString("subject");
			reply_to = bd.getString("reply_to");
			title = bd.getString("title");
			type = bd.getString("type");
			msg = bd.getString("body");
			deep_link = bd.getString("url");
			// The subject falls back to the title, then to a string resource, so the notification
			// always gets a non-empty subject.
			if (subject == null || subject.length() == 0) {
				if (title != null && title.length() > 0) {
					subject = title;
				} else {
					subject = context.getString(2131231005);
				}
			}
			// With no type given, the message is treated as "info".
			if (type == null || type.length() == 0) {
				type = "info";
			}
			// A missing body or a blocked type ends handling, with no notification and no
			// broadcast.
			if (type == null || msg == null || SimplifiedAndroidUtils.isTypeBlock(type)) {
				return;
			}
			if (type != null && msg != null) {
				if (type.equals("play")) {
					if (reply_to != null) {
						// For "play" messages the sender's reply_to is exposed to the launch
						// intent under the key friend_id.
						bd.putString("friend_id", reply_to);
					}
				}
			}
			
			// The static flags are set or cleared on every message, so a value from an earlier
			// message never carries over.
			if (bd.containsKey("customIcon")) {
				SimplifiedAndroidUtils.hasCustomIcon = true;
				SimplifiedAndroidUtils.customIcon = bd.getString("customIcon");
			} else {
				SimplifiedAndroidUtils.hasCustomIcon = false;
				SimplifiedAndroidUtils.customIcon = null;
			}
			
			if (bd.containsKey("image")) {
				SimplifiedAndroidUtils.hasImage = true;
				SimplifiedAndroidUtils.imageUrl = bd.getString("image");
				
				// The cache steps must run in this order: load the log into memory, drop expired
				// entries, trim to the size limit, and write the log back, all before the new
				// download starts.
				if (!RemoteImageManager.GetLocalAsset(context)) {
					PNImageHelper.loadMap(context);
					PNImageHelper.checkAndRemoveExpiredResouce(context);
					PNImageHelper.checkAndRemoveIfReachLimitedResourceAmount(context);
					PNImageHelper.saveMap(context);
					RemoteImageManager.GetRemoteAsset(context);
				}
			} else {
				SimplifiedAndroidUtils.hasImage = false;
				SimplifiedAndroidUtils.imageUrl = null;
			}

			if (bd.containsKey("sound")) {
				SimplifiedAndroidUtils.hasSound = true;
				SimplifiedAndroidUtils.soundName = bd.getString("sound");
			} else {
				SimplifiedAndroidUtils.hasSound = false;
				SimplifiedAndroidUtils.soundName = null;
			}

			Intent i = SimplifiedAndroidUtils.getLaunchIntent(context, msg, type, deep_link, bd);
			SimplifiedAndroidUtils.generateNotification(context, msg, subject, type, i, bd);
			if (jo != null) {
				try {
					// The whole data payload is sent as a JSON string under get_broadcast_push to
					// any receiver of this action. Failures are ignored because the notification
					// has already been posted.
					Intent intent = new Intent("com.solsatra.android.GloftANPH_pushbroadcast");
					if (intent != null) {
						intent.putExtra("get_broadcast_push", jo.toString());
						context.sendBroadcast(intent);
					}
				} catch (Exception e){}
			}
		}
	}
}
