/*
 * Builds an Android Notification from the fields inherited from PushBuilder and picks one expanded
 * style: a big picture when an image is available, an inbox list when there are several lines, and
 * big text otherwise. Sound, vibration and lights are set only outside the do-not-disturb window.
 * The large icon, the count and the delete intent are added last.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.solsatra.android.GloftANPH.GLUtils.PushBuilders.PushBuilder;
import com.solsatra.android.GloftANPH.GLUtils.PushBuilders.PushTheme;

public class BigTextPushBuilder  extends PushBuilder
{
    public BigTextPushBuilder(Context c)
    {
        super(c);
    }
    
	@Override
	public Notification build() 
	{
		Notification.Builder builder = new Notification.Builder(context);
		
		// The BigTextStyle here is only a default; a later setStyle call for a picture or an inbox
		// replaces it.
		builder.setContentTitle(title)
			   .setContentText(contentText)
			   .setSmallIcon(2130837692)
			   .setWhen(when)
			   .setContentIntent(contentIntent)
  			   .setTicker(title)
  			   .setAutoCancel(autoCancel)
  			   .setStyle(new Notification.BigTextStyle().bigText(contentText));
		
		// Notification channels exist from API 26, so only those devices get the fixed channel.
		if(Build.VERSION.SDK_INT > 25)
			builder.setChannelId("GL_Channel");
		
		// Short-circuit order matters: RemoteImageManager.GetLocalAsset is called only once an
		// image is flagged and its URL is set, and the picture style is used only if that call
		// returns true.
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
    		// A single line gets no inbox. Lines are added last-first, so {"a","b","c"} shows c,
    		// b, a.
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
					// getIdentifier returns 0 when no raw resource has that name, so a positive id
					// means the bundled sound exists; the defaults then cover only lights and
					// vibration, keeping the custom sound in place of the default one.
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
					// Any failure in the lookup falls back to the system default sound, vibration
					// and lights.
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
		
		// A count of 0 or 1 leaves no number on the notification.
		if(count > 1)
			builder.setNumber(count);
		
		if(deleteIntent != null)
			builder.setDeleteIntent(deleteIntent);
		
		return builder.build();
	}
}
