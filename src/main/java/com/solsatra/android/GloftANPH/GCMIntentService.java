/*
 * Receives push messages from the GCM service and turns each one into a local notification, then
 * rebroadcasts its extras as JSON inside the app. Incoming messages are filtered, given a default
 * subject and type, and their icon, image and sound options are written into static fields on
 * SimplifiedAndroidUtils before the launch intent and notification are built. Registration
 * callbacks pass a new, non-empty registration ID to SimplifiedAndroidUtils.
 */
package com.solsatra.android.GloftANPH;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.GloftANPH.PushNotification.Prefs;
import com.solsatra.android.GloftANPH.PushNotification.SimplifiedAndroidUtils;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Iterator;

import org.json.JSONObject;

public class GCMIntentService
  extends GCMBaseIntentService
{
  public GCMIntentService()
  {
    super("YOUR_GCM_SENDER_ID");
  }
  
  /**
   * Returns without any effect when the intent has no extras, lacks an "id" extra, or Prefs
   * reports notifications disabled for this context.
   */
  public static void onReceiveOnlinePush(Context context, Intent intent)
  {
    Bundle extras = intent.getExtras();
    if ((extras == null) || (extras.getString("id") == null) || (!Prefs.isEnabled(context))) {
      return;
    }
    // Copy every extra into a JSON object that is broadcast after the notification
    Iterator<String> keys = extras.keySet().iterator();
    JSONObject payload = new JSONObject();
    while (keys.hasNext())
    {
      String key = keys.next();
      try
      {
        // An extra that JSONObject rejects is skipped, so one bad value does not stop the rest
        // from being copied.
        payload.put(key, extras.get(key));
      }
      catch (Exception e) {}
    }
    if ((extras == null) || (extras.isEmpty())) {
      return;
    }
    String subject = extras.getString("subject");
    String replyTo = extras.getString("reply_to");
    String title = extras.getString("title");
    String type = extras.getString("type");
    String body = extras.getString("body");
    String url = extras.getString("url");
    // Subject falls back to title, then to a string resource: with subject "" and title "Hi",
    // subject becomes "Hi"; with both empty, the resource string is used.
    if ((subject == null) || (subject.length() == 0)) {
      if ((title != null) && (title.length() > 0)) {
        subject = title;
      } else {
        subject = context.getString(2131231035);
      }
    }
    // Because type always gets a value here, a missing body is what ends processing at the next
    // check.
    if ((type == null) || (type.length() == 0)) {
      type = "info";
    }
    if ((type == null) || (body == null)) {
      return;
    }
    // Blocked types produce neither a notification nor the broadcast.
    if (SimplifiedAndroidUtils.isTypeBlock(type)) {
      return;
    }
    // The friend_id is written into the same bundle that is later passed to the launch intent and
    // notification builders.
    if ((type.equals("play")) && (replyTo != null)) {
      extras.putString("friend_id", replyTo);
    }
    // These static fields are shared across pushes, so each one is set or cleared on every message
    // to keep options from a previous push from carrying over.
    if (extras.containsKey("customIcon"))
    {
      SimplifiedAndroidUtils.hasCustomIcon = true;
      SimplifiedAndroidUtils.customIcon = extras.getString("customIcon");
    }
    else
    {
      SimplifiedAndroidUtils.hasCustomIcon = false;
      SimplifiedAndroidUtils.customIcon = null;
    }
    if (extras.containsKey("image"))
    {
      SimplifiedAndroidUtils.hasImage = true;
      SimplifiedAndroidUtils.imageUrl = extras.getString("image");
    }
    else
    {
      SimplifiedAndroidUtils.hasImage = false;
      SimplifiedAndroidUtils.imageUrl = null;
    }
    if (extras.containsKey("sound"))
    {
      SimplifiedAndroidUtils.hasSound = true;
      SimplifiedAndroidUtils.soundName = extras.getString("sound");
    }
    else
    {
      SimplifiedAndroidUtils.hasSound = false;
      SimplifiedAndroidUtils.soundName = null;
    }
    Intent launchIntent = SimplifiedAndroidUtils.getLaunchIntent(context, body, type, url, extras);
    SimplifiedAndroidUtils.generateNotification(context, body, subject, type, launchIntent, extras);
    if (payload == null) {
      return;
    }
    try
    {
      // Exceptions here are swallowed, so a failed broadcast does not undo the notification
      // already posted.
      Intent broadcast = new Intent("com.solsatra.android.GloftANPH_pushbroadcast");
      if (broadcast == null) {
        return;
      }
      broadcast.putExtra("get_broadcast_push", payload.toString());
      context.sendBroadcast(broadcast);
    }
    catch (Exception e) {}
  }
  
  @Override
  protected void onDeletedMessages(Context context, int total) {}
  
  @Override
  protected void onMessage(Context context, Intent intent)
  {
    onReceiveOnlinePush(context, intent);
  }
  
  @Override
  public void onError(Context context, String errorId) {}
  
  @Override
  protected boolean onRecoverableError(Context context, String errorId)
  {
    return super.onRecoverableError(context, errorId);
  }
  
  @Override
  protected void onRegistered(Context context, String registrationId)
  {
    // Null or empty IDs are ignored; otherwise the token is marked ready, sent to native code and
    // stored as an endpoint record.
    if ((registrationId != null) && (registrationId.length() > 0))
    {
      SimplifiedAndroidUtils.setTokenReady();
      SimplifiedAndroidUtils.nativeSendRegistrationData(registrationId);
      SimplifiedAndroidUtils.AddEndpointRecordToDB(registrationId);
    }
  }
  
  @Override
  protected void onUnregistered(Context context, String registrationId)
  {
    if (GCMRegistrar.isRegisteredOnServer(context)) {
      return;
    }
  }
}
