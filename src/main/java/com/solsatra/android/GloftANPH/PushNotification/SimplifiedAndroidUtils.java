package com.solsatra.android.GloftANPH.PushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.android.GloftANPH.GLUtils.PushBuilders.PushBuilder;
import com.solsatra.android.GloftANPH.GLUtils.PushBuilders.PushTheme;
import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * The push notifications' layer between the messaging services, the engine and the system: the flags of
 * the message in hand, the types the player blocked, the launch intent and the notification, and the
 * registration id, handed to the engine and kept in PN.db.
 */
public class SimplifiedAndroidUtils {
	/** The message in hand: its custom icon, picture and sound, each set or cleared for every message. */
	public static boolean hasCustomIcon;
	public static String customIcon;
	public static boolean hasImage;
	public static String imageUrl;
	public static boolean hasSound;
	public static String soundName;

	static boolean tokenReady;
	private static int notificationId;
	private static PushStorage storage;

	GoogleCloudMessaging gcmClient;

	public static native void nativeSendRegistrationData(String registrationId);

	public static native void nativeSendPNData(String data);

	/** A type is blocked when the push settings (Prefs.FILE) hold true for block_TYPE. */
	public static boolean isTypeBlock(String type) {
		return SUtils.getPreferenceBoolean(SUtils.getApplicationContext(), "block_" + type, false, Prefs.FILE);
	}

	/** What the notification opens: its deep link (url) when it has one, else the game, with the message's data. */
	public static Intent getLaunchIntent(Context context, String message, String type, String url, Bundle data) {
		Intent intent = url != null && url.length() > 0 ? new Intent(Intent.ACTION_VIEW, Uri.parse(url))
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(data);
		return intent;
	}

	public static void generateNotification(Context context, String message, String subject, String type, Intent intent, Bundle data) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("GL_Channel") == null)
			manager.createNotificationChannel(new NotificationChannel("GL_Channel", "GL_Channel", NotificationManager.IMPORTANCE_DEFAULT));
		PushTheme.init(context);
		int id = ++notificationId;
		PushBuilder builder = PushBuilder.getBuilder(context);
		builder.setContentTitle(subject);
		builder.setContentText(message);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		Notification notification = builder.build();
		manager.notify(type, id, notification);
	}

	public static void setTokenReady() {
		tokenReady = true;
	}

	/** The registration id, as the transport's own registration hands it on: to the engine and to PN.db. */
	public static void setGCMRegistrationId(Context context, String registrationId) {
		if (registrationId != null && registrationId.length() > 0) {
			setTokenReady();
			nativeSendRegistrationData(registrationId);
			AddEndpointRecordToDB(registrationId);
		}
	}

	/** Endpoint row 1 of PN.db holds this install's GCM registration. */
	public static synchronized void AddEndpointRecordToDB(String registrationId) {
		if (storage == null) {
			storage = new PushStorage(SUtils.getApplicationContext());
			storage.open();
		}
		ContentValues values = new ContentValues();
		values.put("_id", 1);
		values.put("transport", "GCM");
		values.put("registration_id", registrationId);
		storage.replaceEndpoint(values);
	}
}
