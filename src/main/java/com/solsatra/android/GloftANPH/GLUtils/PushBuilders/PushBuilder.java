package com.solsatra.android.GloftANPH.GLUtils.PushBuilders;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.solsatra.android.GloftANPH.PushNotification.BigTextPushBuilder;
import com.solsatra.android.GloftANPH.PushNotification.ChannelPushBuilder;

/**
 * PushBuilder class to auxiliate step for creating a Push Notification
 */
public abstract class PushBuilder {
	/**
	 * The context which will have a Push Notification built
	 */
	protected Context context;

	/**
	 *The content title of notification 
	 */
	protected String title;

	/**
	 *The content text of notification 
	 */
	protected String contentText;

	/**
	 *The content intent of notification 
	 */
	protected PendingIntent contentIntent;

	/**
	 * The delete intent of notification 
	 */
	protected PendingIntent deleteIntent;
	
	/**
	 * The flags of notification 
	 */	
	int flags;

	/**
	 * The when time of notification 
	 */
	protected long when;
	/**
	 * The show when boolean of notification 
	 */
	boolean showWhen;
	
	/**
	 *The number of notification 
	 */
	protected int number;
	
	/**
	 * The content lines of notification 
	 */
	protected String[] lines;
	
	/**
	 * The progress of notification 
	 */
	int progress;
	
	/**
	 * The progress max of notification 
	 */	
	int progressMax;
	
	/**
	 * The indeterminate boolean of notification 
	 */
	boolean indeterminate;
	/**
	 * The ongoing boolean of notification 
	 */	
	boolean ongoing;
	/**
	 * The auto cancel boolean of notification 
	 */
	protected boolean autoCancel;

	/**
	 * The group of notification 
	 */
	String group;
	
	/**
	 * The priority of notification 
	 */
	int priority;

	/**
	 * The count of notification, shown as its number when above 1
	 */
	protected int count;

	/**
	 * The channel id of notification
	 */
	protected String channelId;

	/**
	 * Public constructor for PushBuilder
	 * @param paramContext
	 Context where the build is going to be created 
	 */
	public PushBuilder(Context paramContext){
		// Every field except showWhen starts at zero, false or null.
		context = paramContext;

		title = null;
		contentText = null;
		contentIntent = null;
		deleteIntent = null;
		flags = 0;
		when = 0;
		showWhen = true;
		number = 0;
		lines = null;
		progress = 0;
		progressMax = 0;
		indeterminate = false;
		ongoing = false;
		autoCancel = false;
		group = null;
		priority = 0;

	}

	/**
	 * Each SDK-specific subclass turns the collected fields into a Notification.
	 */
	public abstract Notification build();

	/**
	 * Method used to return the corresponding builder according to SDK_INT
	 * 
	 * @param paramContext
Context where the build is going to be created 	 
	 */
	public static PushBuilder getBuilder( Context paramContext ){
		
		// The channel builder from 26 up (Oreo), where channels exist; the big-text builder below.
		return ( Build.VERSION.SDK_INT >= 26 ) ? new ChannelPushBuilder( paramContext ) : new BigTextPushBuilder( paramContext );
	}

	/**
	 * Method to set the number for notification
	 * @param paramInt
	 integer representing the number for notification
	 */
	public void setNumber( int paramInt ){
		// No range check; the value is stored as given.
		number = paramInt;
	}

	
	/**
	 * Method to set the when for notification
	 * @param paramLong
	 long representing the when for notification
	 */	
	public void setWhen( long paramLong ){
		// Left at 0 unless set here.
		when = paramLong;
	}

	/**
	 * Method to set the content intent for notification
	 * @param paramPendingIntent
	PendingIntent content intent for notification
	 */		
	public void setContentIntent( PendingIntent paramPendingIntent ){
		contentIntent = paramPendingIntent;
	}

	/**
	 * Method to set the content title for notification
	 * @param paramString
    String displayed as the content title in the notification.
	 */
	public void setContentTitle( String paramString ){
		title = paramString;
	}

	/**
	 * Method to set the show when boolean for notification
	 * @param paramBoolean
	boolean if the when should be shown, false otherwise
	 */		
	public void setShowWhen( boolean paramBoolean ){
		showWhen = paramBoolean;
	}

	/**
	 * Method to set the lines for notification
	 * @param paramString
    String[] content lines for the notification
	 */
	public void setLines( String[] paramString ){
		// Stores the caller's array reference; the array is not copied here, so later changes to
		// it are seen by build().
		lines = paramString;
	}

	/**
	 * Method to set the priority for notification
	 * @param paramInt
	integer representing the priority for notification
	 */		
	public void setPriority( int paramInt ){
		// Stored unchecked; how it maps to platform priority depends on the subclass.
		priority = paramInt;
	}

	/**
	 * Method to set the delete intent for notification
	 * @param paramPendingIntent
	PendingIntent delete intent for notification
	 */		
	public void setDeleteIntent( PendingIntent paramPendingIntent ){
		deleteIntent = paramPendingIntent;
	}
	
	/**
	 * Method to set the content text for notification
	 * @param paramString
     String displayed as the content text in the notification.
	 */
	public void setContentText( String paramString ){
		contentText = paramString;
	}

	/**
	 * Method to set the group for notification
	 * @param paramString
     String identifying the group that this notification should be a part of.
	 */
	public void setGroup( String paramString ){
		group = paramString;
	}

	

	

}
