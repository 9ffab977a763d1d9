/*
 * Stores shipment tracking history and favourites in two SQLite tables, each with an autoincrement
 * id and linked by tracking code. The data methods open a handle through SQLiteOpenHelper and
 * close it before returning, so no connection is held between calls. History may hold several rows
 * per code, and loadHistory and loadJoinedHistory collapse them with GROUP BY. A schema version
 * change drops both tables and recreates them empty.
 */
package kz.lanlenex.kazpost.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.data.model.HistoryEntry;
import kz.lanlenex.kazpost.data.table.Favourite;

public class TrackingDatabase extends SQLiteOpenHelper {

    /**
     * Order matters: loadHistory passes these four values by position to the HistoryEntry
     * constructor, in the same order loadJoinedHistory uses.
     */
    private final static String[] historyColumns = new String[] {"tracking_code", "title", "update_at", "status"};

    public TrackingDatabase(Context context) {
        // Version 3; raising it triggers onUpgrade, which discards all stored history and
        // favourites.
        super(context, "tracking.db", null, 3);
    }

    /**
     * Favourites joined with their history rows; the favourite title is set as the entry's note.
     */
    public List<HistoryEntry> loadJoinedHistory() {
        // Because of the LEFT JOIN, a favourite without history still appears, with null
        // title, update time and status. GROUP BY yields one row per favourite. When several
        // history rows exist, SQLite picks which one supplies the values.
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " +
                "favourite.tracking_code, " +
                "history.title, " +
                "history.update_at, " +
                "history.status, " +
                "favourite.title " +
                "FROM favourite " +
                "LEFT JOIN history ON favourite.tracking_code = history.tracking_code " +
                "GROUP BY favourite.tracking_code", null);

        List<HistoryEntry> out = new ArrayList<HistoryEntry>();
        if (cursor.moveToFirst()) {
            do {
                HistoryEntry entry = new HistoryEntry(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3)
                );
                // Column 4 is the favourite's own title, separate from the history title in column
                // 1.
                entry.setNote(cursor.getString(4));

                out.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return out;
    }

    public void updateFavouriteTitle(String id, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);

        SQLiteDatabase db = getReadableDatabase();
        // Updates every favourite row with this code, since tracking_code is not unique; nothing
        // changes if the code is not a favourite.
        db.update("favourite", values, "tracking_code = ?", new String[] { id});
        db.close();
    }

    public void insertHistory(HistoryEntry entry) {
        // A null entry is ignored; each call adds a new history row, even for a code already
        // stored.
        if (entry != null) {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("tracking_code", entry.getId());
            values.put("title", entry.getTitle());
            values.put("update_at", entry.getUpdateAt());
            values.put("status", entry.getStatus());

            db.insert("history", null, values);
            db.close();
        }
    }

    public void insertFavourite(Favourite entry) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("title", entry.getTitle());
        values.put("tracking_code", entry.getTrackingCode());

        // No duplicate check: calling this twice for one code stores two favourite rows, which
        // loadJoinedHistory then merges through GROUP BY.
        db.insert("favourite", null, values);
        db.close();
    }

    public boolean hasHistory(String trackingCode) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT tracking_code FROM history" +
                " WHERE tracking_code = ?", new String[]{trackingCode});
        // True when at least one history row has this code.
        boolean found = cursor.moveToFirst();
        cursor.close();
        db.close();
        return found;
    }

    public List<HistoryEntry> loadHistory() {
        SQLiteDatabase db = getReadableDatabase();

        // Grouping by tracking_code returns one row per code; when a code has several rows, SQLite
        // picks which title, update time and status are used. An empty history gives an empty
        // list.
        Cursor cursor = db.query("history", historyColumns, null, null, "tracking_code", null, null, null);
        List<HistoryEntry> out = new ArrayList<HistoryEntry>();
        if (cursor.moveToFirst()) {
            do {
                HistoryEntry entry = new HistoryEntry(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3)
                );
                out.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return out;
    }

    public boolean isFavourite(String trackingCode) {
        // Only the title's presence is tested, so a favourite stored with a null title also yields
        // false.
        return getFavouriteTitle(trackingCode) != null;
    }

    public String getFavouriteTitle(String trackingCode) {
        SQLiteDatabase db = getReadableDatabase();

        String title = null;
        Cursor cursor = db.rawQuery("SELECT title FROM favourite"
                + " WHERE tracking_code = ?", new String[] {trackingCode});
        if (cursor.moveToFirst()) {
            title = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return title;
    }

    public void deleteFavourite(String id) {
        String[] selections = { id };
        SQLiteDatabase db = getReadableDatabase();
        // Removes every favourite row for this code; its history rows remain, so the code still
        // appears in loadHistory.
        db.delete("favourite", "tracking_code = ?", selections);
        db.close();
    }

    public void deleteHistory(String id) {
        String[] selections = { id };
        SQLiteDatabase db = getReadableDatabase();
        // Removes all history rows for the code but keeps any favourite, which loadJoinedHistory
        // still lists with null history fields.
        db.delete("history", "tracking_code = ?", selections);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade reuse this after its drops; tracking_code has no unique
        // constraint in either table.
        db.execSQL("CREATE TABLE IF NOT EXISTS history" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "tracking_code TEXT, " +
            "title TEXT, " +
            "update_at TEXT, " +
            "status TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS favourite" +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "title TEXT, " +
            "tracking_code TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS favourite");
        onCreate(db);
    }
}
