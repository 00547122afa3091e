/*
 * Creates the PN.db SQLite file at schema version 1. It holds a Message table of non-null text
 * columns keyed by an autoincrement id, and an Endpoint table keyed by an integer id.
 */
package app.push.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {
    public MessageDbHelper(Context context) {
        super(context, "PN.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Message(_id integer primary key autoincrement, pn_alarm_id text not null, creation_time text not null, schedule_time text not null, message_group text not null, type text not null, message_content text not null" + ");");
        db.execSQL("create table Endpoint(_id integer primary key, transport text not null, registration_id text not null);");
    }

    /**
     * On a version change both tables are dropped and rebuilt through onCreate, so stored messages
     * and endpoints are discarded rather than migrated.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Message");
        db.execSQL("DROP TABLE IF EXISTS Endpoint");
        onCreate(db);
    }
}
