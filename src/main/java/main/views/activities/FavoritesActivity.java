/*
 * Lists favorites from the local SQLite table favorites, read through OfflineDbHelper, in a
 * RecyclerView backed by CartAdapter. loadFavorites runs on creation and again after every delete.
 * It reads all rows into ProductItem objects, closes the cursor and database, toggles the empty
 * text and sets a new adapter. Tapping an item opens ProductActivity with its id.
 */
package main.views.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.ui.CartAdapter;
import app.model.ProductItem;
import app.storage.OfflineDbHelper;

import ir.lithiumx57.podcast.R;

import java.util.ArrayList;
import java.util.List;

import main.LiApp;

import app.ui.BaseActivity;

public class FavoritesActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public OfflineDbHelper favoritesDb;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        emptyText = (TextView) findViewById(R.id.no_result);
        loadFavorites();
    }

    public final void loadFavorites() {
        // A new helper is made on every load, and the delete handler uses this field, so it always
        // calls the helper from the latest load.
        favoritesDb = new OfflineDbHelper();
        List<ProductItem> items = new ArrayList<ProductItem>();
        ProductItem productItem = null;

        SQLiteDatabase db = favoritesDb.getReadableDatabase();
        // Reads every row; moveToFirst returns false for an empty table, which leaves the list
        // empty.
        Cursor cursor = db.rawQuery("SELECT * FROM favorites", null);

        if (cursor.moveToFirst()) {
            do {
                productItem = new ProductItem();

                // getColumnIndex returns -1 for a column that is not there, and reading index -1
                // throws.
                productItem.id = cursor.getInt(cursor.getColumnIndex("product_id"));
                productItem.title = cursor.getString(cursor.getColumnIndex("title"));
                productItem.speaker = cursor.getString(cursor.getColumnIndex("speaker"));
                cursor.getString(cursor.getColumnIndex("time"));
                productItem.price = cursor.getString(cursor.getColumnIndex("price"));
                productItem.image = cursor.getString(cursor.getColumnIndex("image"));
                // Every favorite gets the same fixed type string.
                productItem.type = "محصول";
                productItem.description = cursor.getString(cursor.getColumnIndex("description"));
                items.add(productItem);
            }
            while (cursor.moveToNext());
        }

        // Both are closed before the views are touched; the items read are plain objects and stay
        // usable.
        cursor.close();
        db.close();

        if (items.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        CartAdapter cartAdapter = new CartAdapter(items, new CartAdapter.CartListener() {
            @Override
            public void onItemClick(ProductItem productItem) {
                Intent intent = new Intent(LiApp.currentActivity, ProductActivity.class);
                // The product id goes in as an int extra named productId.
                intent.putExtra("productId", productItem.id);
                startActivity(intent);
            }

            @Override
            public void onDelete(ProductItem productItem, int index) {
                // The row is removed by product id and the whole list is read again, which also
                // replaces the adapter.
                favoritesDb.deleteFavorite(productItem.id);
                loadFavorites();
            }
        });
        recyclerView.setAdapter(cartAdapter);
    }
}
