/*
 * Wraps the PN.db SQLite database from PushDatabaseHelper, storing push messages and replacing
 * endpoint records. open must run first to set the shared database handle. Every other method
 * catches all exceptions, so before open, or on any SQL error, they do nothing.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PushStorage
{
	private SQLiteDatabase database;
	private PushDatabaseHelper dbHelper;
	/**
	 * These column names match the Message and Endpoint tables that PushDatabaseHelper creates.
	 */
	private String[] messageColumns = { "_id", "pn_alarm_id", "creation_time", "schedule_time", "message_group", "type", "message_content" };
	private String[] endpointColumns = { "_id", "transport", "registration_id" };
	
	public PushStorage(Context context)
	{
		dbHelper = new PushDatabaseHelper(context);
	}
	
	public void open()
	{
		try
		{
			// getWritableDatabase creates or upgrades the schema on first use; if it throws,
			// database stays null.
			database = dbHelper.getWritableDatabase();
		}
		catch(SQLException e)
		{
		}
	}
	
	public void insertMessage(ContentValues content)
	{
		try
		{
			long insertID = database.insert("Message", null, content);
			// insert returns -1 on failure, so this lookup then matches no row; the cursor is only
			// positioned and then closed.
			Cursor cursor = database.query("Message", messageColumns, "_id = " + insertID, null, null, null, null);
			cursor.moveToFirst();
			cursor.close();
		}
		catch(Exception e)
		{
		}
	}
	
	public void deleteMessages(String db_column, String group_name) 
	{
		try
		{
			// The column name is joined into the clause while the value is bound as an argument;
			// every row whose column equals that value is removed.
			database.delete("Message", db_column+"=?", new String[]{group_name});
		}
		catch(Exception e)
		{
		}
		
	}
	
	public void replaceEndpoint(ContentValues content)
	{
		try
		{
			// replace inserts the row, or deletes and reinserts it when its _id already exists.
			database.replace("Endpoint", null, content);
		}
		catch(Exception e)
		{
		}
		
	}
}
