/*
 * Favorites lookups on the shared podcast.db, opened with the application context from
 * LiApp.instance.
 */
package app.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import main.LiApp;

/**
 * The favorites table.
 */
public class OfflineDbHelper extends BaseDbHelper {

    public static OfflineDbHelper instance;

    public OfflineDbHelper() {
        super(LiApp.instance);
    }

    public boolean isFavorite(int productId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM favorites WHERE product_id=?", new String[]{String.valueOf(productId)});
        // True when at least one row matches; the rows themselves are not read.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void deleteFavorite(int productId) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row with that product_id, including duplicates; no match is not an error.
        db.delete("favorites", "product_id=?", new String[]{String.valueOf(productId)});
    }
}
