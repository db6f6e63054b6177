/*
 * Keeps string settings in the SQLite configs table through one lazily made instance: get reads a
 * row, put replaces it in one transaction, and delete drops it.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Key-value access to ConfigDatabase's configs table, one per process.
 */
public class LocalStorage
{
    private static LocalStorage instance;
    private final ConfigDatabase database;

    private LocalStorage(Context context)
    {
        // The application context is kept rather than the caller's, so the process-wide instance
        // never holds on to an Activity.
        database = new ConfigDatabase(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized LocalStorage getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new LocalStorage(context);
        }
        return instance;
    }

    public String get(String key)
    {
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "select config_value from configs where config_key = ?", new String[]{key}))
        {
            // A key that was never stored, or was deleted, reads as null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void put(String key, String value)
    {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try
        {
            // Deleting before inserting keeps at most one row per key, whatever constraints the
            // table has, so put("theme","light") after "dark" leaves only "light".
            db.delete("configs", "config_key = ?", new String[]{key});
            ContentValues values = new ContentValues();
            values.put("config_key", key);
            values.put("config_value", value);
            db.insert("configs", null, values);
            db.setTransactionSuccessful();
        }
        finally
        {
            // Without setTransactionSuccessful the delete is rolled back too, so a failed insert
            // leaves the old value in place.
            db.endTransaction();
        }
    }

    public void delete(String key)
    {
        database.getWritableDatabase().delete("configs", "config_key = ?", new String[]{key});
    }
}
