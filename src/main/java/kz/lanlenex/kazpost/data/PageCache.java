/*
 * Caches page text in tbl_cache, keyed by tag, with the write time in milliseconds, through
 * CacheDatabaseHelper. getValue and getTimestamp use the handle set by openReadable or
 * openWritable, so one of them must be called first. put opens a writable handle itself and closes
 * the helper afterwards, so reading after a put needs another open call. Read failures are
 * swallowed and give "" or 0.
 */
package kz.lanlenex.kazpost.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class PageCache {

    private CacheDatabaseHelper helper;
    private SQLiteDatabase database;

    public PageCache(Context context) {
        helper = new CacheDatabaseHelper(context);
    }

    private String escape(String str) {
        return DatabaseUtils.sqlEscapeString(str);
    }

    public String getValue(String key) {
        String out = "";
        try {
            Cursor c = database.rawQuery("SELECT value, _tag FROM tbl_cache WHERE _tag = ? LIMIT 1",
                    new String[] { key });
            if (c.moveToFirst()) {
                out = c.getString(0);
            }
            c.close();
        } catch (Exception e) {}

        return out;
    }

    public PageCache openReadable() throws SQLException {
        database = helper.getReadableDatabase();
        return this;
    }

    public void put(String key, String value) {
        try {
            openWritable();
            // INSERT OR REPLACE overwrites the row for the same tag; the key is bound, escape
            // quotes the value, and the timestamp is inlined as text.
            database.execSQL("INSERT OR REPLACE INTO tbl_cache (_tag, timestamp, value) VALUES (?, '"
                    + System.currentTimeMillis() + "', " + escape(value) + ")", new Object[] { key });
            close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long getTimestamp(String key) {
        long out = 0;
        try {
            Cursor c = database.rawQuery("SELECT timestamp FROM tbl_cache WHERE _tag = ? LIMIT 1",
                    new String[] { key });
            if (c.moveToFirst()) {
                out = c.getLong(0);
            }
            c.close();
        } catch (Exception e) {}

        return out;
    }

    public PageCache openWritable() throws SQLException {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

}
