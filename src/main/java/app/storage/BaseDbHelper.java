/*
 * Opens podcast.db, creates all cache tables on first open, and reads categories; it also turns
 * Episode and Product objects into ContentValues rows for the episode and product list tables.
 * Subclasses reuse the same file and tables.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.Category;
import app.model.Episode;
import app.model.Product;

/**
 * The local cache database. The favorites and products tables are used through OfflineDbHelper
 * and ProductDbHelper.
 */
public class BaseDbHelper extends SQLiteOpenHelper {

    public BaseDbHelper(Context context) {
        // Version 1; onCreate runs only when the file does not exist yet, so changed CREATE
        // statements reach existing installs only with a higher version and matching onUpgrade
        // work.
        super(context, "podcast.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table has a primary key or unique column, so inserting the same id twice stores two
        // rows.
        db.execSQL("CREATE TABLE categories (id INTEGER, name TEXT, parent INTEGER)");
        db.execSQL("CREATE TABLE my_owns (title TEXT, time TEXT, type TEXT, image TEXT, speaker TEXT, description TEXT, product_id INTEGER, t_id INTEGER)");
        db.execSQL("CREATE TABLE latest_episodes (id INTEGER, title TEXT, time TEXT, price TEXT, image TEXT)");
        db.execSQL("CREATE TABLE most_popular_episodes (id INTEGER, title TEXT, time TEXT, price TEXT, image TEXT)");
        db.execSQL("CREATE TABLE latest_products (id INTEGER, title TEXT, time TEXT, amount TEXT, image TEXT, speaker TEXT)");
        db.execSQL("CREATE TABLE most_sell_products (id INTEGER, title TEXT, time TEXT, amount TEXT, image TEXT, speaker TEXT)");
        db.execSQL("CREATE TABLE most_popular_products (id INTEGER, title TEXT, time TEXT, amount TEXT, image TEXT, speaker TEXT)");
        db.execSQL("CREATE TABLE advertises (type TEXT, path TEXT)");
        db.execSQL("CREATE TABLE texts (episodes TEXT, products TEXT, most_sell_products TEXT, most_popular_episodes TEXT, most_popular_products TEXT)");
        db.execSQL("CREATE TABLE favorites (product_id INTEGER, title TEXT, speaker TEXT, time TEXT, price TEXT, image TEXT, description TEXT)");
        // products has episodes_count and description that the list tables lack, and favorites
        // keys on product_id.
        db.execSQL("CREATE TABLE products (id INTEGER, title TEXT, speaker TEXT, episodes_count TEXT, time TEXT, price TEXT, image TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The cached categories whose parent is the given id; parent 0 gives the root level.
     */
    public List<Category> getCategories(int parent) {
        List<Category> categories = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The id goes in as a bound argument, not spliced into the SQL text.
        Cursor cursor = db.rawQuery("SELECT * FROM categories WHERE parent=?", new String[]{String.valueOf(parent)});
        // moveToFirst is false for no rows, which leaves the list empty; the do-while then reads
        // every row in order.
        if (cursor.moveToFirst()) {
            do {
                categories.add(readCategory(cursor));
            } while (cursor.moveToNext());
        }
        // Closed after reading; the list holds new objects built from the row values, so it stays
        // valid.
        cursor.close();
        return categories;
    }

    /**
     * Never null: an id that is not cached gives an empty root-level category.
     */
    public Category getCategory(int id) {
        Category category = new Category();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM categories WHERE id=?", new String[]{String.valueOf(id)});
        // With duplicate rows only the first one returned is used.
        if (cursor.moveToFirst()) {
            category = readCategory(cursor);
        }
        cursor.close();
        return category;
    }

    private Category readCategory(Cursor cursor) {
        Category category = new Category();
        // Columns are looked up by name, so SELECT * works in any column order.
        category.id = cursor.getInt(cursor.getColumnIndex("id"));
        category.name = cursor.getString(cursor.getColumnIndex("name"));
        category.parent = cursor.getInt(cursor.getColumnIndex("parent"));
        return category;
    }

    /**
     * A row of the latest_episodes / most_popular_episodes tables.
     */
    public ContentValues getEpisodeValues(Episode episode) {
        // Keys must equal the column names of latest_episodes and most_popular_episodes; other
        // Episode fields are not stored.
        ContentValues values = new ContentValues();
        values.put("id", episode.id);
        values.put("title", episode.title);
        values.put("time", episode.time);
        values.put("price", episode.price);
        values.put("image", episode.image);
        return values;
    }

    /**
     * A row of the latest_products / most_sell_products / most_popular_products tables.
     */
    public ContentValues getProductValues(Product product) {
        ContentValues values = new ContentValues();
        values.put("id", product.id);
        values.put("title", product.title);
        values.put("time", product.time);
        // The products tables name this column amount, so price is stored under that key.
        values.put("amount", product.price);
        values.put("image", product.image);
        values.put("speaker", product.speaker);
        return values;
    }
}
