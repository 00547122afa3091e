package com.solsatra.android.GloftANPH.PushNotification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDatabaseHelper extends SQLiteOpenHelper
{
	public PushDatabaseHelper(Context context)
	{
		// Raising this version runs onUpgrade, which deletes every stored message and endpoint.
		super(context, "PN.db", null, 1); // database version is set to be 1
	}
	
	// creates the Message and Endpoint tables when the database is first created
	@Override
	public void onCreate(SQLiteDatabase database)
	{
		// With autoincrement, the _id values of deleted messages are never reused.
		String messagecreate = "create table Message" +
		"(_id integer primary key autoincrement, " +
		"pn_alarm_id text not null, " +
		"creation_time text not null, " +
		"schedule_time text not null, " +
		"message_group text not null, " +
		"type text not null, " +
		"message_content text not null);";
		
		database.execSQL(messagecreate);
		
		String endpointcreate = "create table Endpoint" +
		"(_id integer primary key, " +
		"transport text not null, " +
		"registration_id text not null);";
		
		database.execSQL(endpointcreate);
	}
	
	// drops the existing tables and recreates them
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion)
	{
		// Nothing is migrated: all old rows are lost before the tables are rebuilt.
		db.execSQL("DROP TABLE IF EXISTS Message");
		db.execSQL("DROP TABLE IF EXISTS Endpoint");
		onCreate(db);
	}
}
