/*
 * Opens a SQLite database named solsatra_sharing at schema version 1 that holds one table,
 * glshare, of key/value text pairs.
 */
package app.iap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SharingDbHelper extends SQLiteOpenHelper {

	public SharingDbHelper(Context context) {
		super(context, "solsatra_sharing", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Key is the primary key, so each key appears at most once, and value may never be null.
		database.execSQL("create table glshare (key text primary key, value text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Upgrading drops the table with all its rows before recreating it, so stored pairs never
		// survive a version change.
		database.execSQL("DROP TABLE IF EXISTS " + "glshare");
		database.execSQL("create table glshare (key text primary key, value text not null);");
	}
}
