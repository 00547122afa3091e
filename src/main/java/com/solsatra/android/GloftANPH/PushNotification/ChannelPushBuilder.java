/*
 * Builds an Android Notification like BigTextPushBuilder but also sets the channel id and number
 * from the inherited channelId and number fields. Later steps can replace both: on API 26 and
 * above the channel becomes "GL_Channel", and a count above 1 replaces the number. The expanded
 * style is a big picture, an inbox list or big text, and sound, vibration and lights are set only
 * outside the do-not-disturb window.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.solsatra.android.GloftANPH.GLUtils.PushBuilders.PushBuilder;
import com.solsatra.android.GloftANPH.GLUtils.PushBuilders.PushTheme;

public class ChannelPushBuilder extends PushBuilder {
	
	public ChannelPushBuilder(Context c) {
		super(c);
	}
	
	@Override
	public Notification build() {
		Notification.Builder builder = new Notification.Builder(context);
		
		// The channelId and number set here are only starting values; both may be replaced further
		// down.
		builder.setContentTitle(title)
			   .setContentText(contentText)
			   .setSmallIcon(2130837692)
			   .setWhen(when)
			   .setContentIntent(contentIntent)
  			   .setTicker(title)
  			   .setAutoCancel(autoCancel)
  			   .setChannelId(channelId)
  			   .setNumber(number)
  			   .setStyle(new Notification.BigTextStyle().bigText(contentText));
		
		// On API 26 and later this replaces the channelId set above, so on those devices the field
		// has no effect.
		if(Build.VERSION.SDK_INT > 25)
			builder.setChannelId("GL_Channel");
		
		// GetLocalAsset is called only when an image is flagged and its URL is set; the picture
		// style then replaces the big-text style.
		if(SimplifiedAndroidUtils.hasImage && SimplifiedAndroidUtils.imageUrl != null && RemoteImageManager.GetLocalAsset(context))
		{
	    	Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
    		bigPictureStyle.setBigContentTitle(title);
    		bigPictureStyle.setSummaryText(contentText);
    		bigPictureStyle.bigPicture(RemoteImageManager.GetAsset());
    		builder.setStyle(bigPictureStyle);
		}
		else
    	{
    		// Inbox lines are added last-first, so {"a","b","c"} shows c, b, a; a single line
    		// keeps the big-text style.
    		if(lines != null && lines.length > 1) {
	    	Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
	    	inboxStyle.setBigContentTitle(title);
	    		for(int i=lines.length-1; i>=0; i--)
	    			inboxStyle.addLine(lines[i]);
	    		builder.setStyle(inboxStyle);
	    	}
    	}

		
		// Sound, vibration and lights are only set outside the do-not-disturb time
		if(!DontDisturbPolicy.isDontDisturbeTime(context))
		{				
			if(SimplifiedAndroidUtils.hasSound && SimplifiedAndroidUtils.soundName != null)
			{
				try
				{
					// A positive id means the raw sound exists, so it is used with only the lights
					// and vibration defaults; 0 means no such resource, so all defaults are used.
					if(context.getResources().getIdentifier(SimplifiedAndroidUtils.soundName, "raw", context.getPackageName()) > 0)
					{
						builder.setSound(Uri.parse("android.resource://"+context.getPackageName()+"/raw/"+SimplifiedAndroidUtils.soundName));
						builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
					}
					else
					{
						builder.setDefaults(Notification.DEFAULT_ALL);
					}
				}
				catch(Exception e)
				{
					// Any exception in the sound lookup falls back to all system defaults.
					builder.setDefaults(Notification.DEFAULT_ALL);
					e.printStackTrace();
				}
			}
			else
			{
				builder.setDefaults(Notification.DEFAULT_ALL);	
			}
		}
		
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), PushTheme.getIcon()));
		
		// A count above 1 replaces the number field set earlier; otherwise that number stays.
		if(count > 1)
			builder.setNumber(count);
		
		if(deleteIntent != null)
			builder.setDeleteIntent(deleteIntent);
		
		return builder.build();
	}
}
