package kz.lanlenex.kazpost.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The response cache used by PageCache: one value per tag with the time it was stored.
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {

    public CacheDatabaseHelper(Context context) {
        super(context, "cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_cache (_tag TEXT PRIMARY KEY, timestamp INTEGER, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_cache");
        onCreate(db);
    }
}
