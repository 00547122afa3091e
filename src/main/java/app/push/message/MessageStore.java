/*
 * Deletes rows from the Message table of PN.db. The constructor only builds the helper, so open()
 * must run before deleteByColumn to set database. Both methods swallow their exceptions.
 */
package app.push.message;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class MessageStore {
    public MessageDbHelper dbHelper;
    /**
     * Same names and order as the Message table columns that MessageDbHelper creates.
     */
    public String[] allColumns = new String[]{"_id", "pn_alarm_id", "creation_time", "schedule_time", "message_group", "type", "message_content"};
    public SQLiteDatabase database;

    public MessageStore(Context context) {
        this.dbHelper = new MessageDbHelper(context);
    }

    public void open() {
        try {
            this.database = this.dbHelper.getWritableDatabase();
        } catch (SQLException e) {
        }
    }

    public void deleteByColumn(String column, String value) {
        try {
            // Only the value is bound as an argument; the column name is concatenated into the
            // clause. For example, ("pn_alarm_id", "7") deletes every row whose pn_alarm_id is 7.
            this.database.delete("Message", column + "=?", new String[]{value});
        } catch (Exception e) {
        }
    }
}
