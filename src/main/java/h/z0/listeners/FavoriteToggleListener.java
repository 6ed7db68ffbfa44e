/*
 * Toggles the current product in the local favorites store. Membership is checked by
 * activity.productId. A favorite is removed through the helper; otherwise the product's fields are
 * written as one row in the favorites table. Either way the button label switches to the opposite
 * action and a dismissible confirmation snackbar follows.
 */
package h.z0.listeners;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.model.Product;
import app.storage.OfflineDbHelper;
import app.ui.PopupHelper;
import main.views.activities.ProductActivity;

public class FavoriteToggleListener implements View.OnClickListener {
    public final ProductActivity activity;
    public final OfflineDbHelper dbHelper;

    public FavoriteToggleListener(ProductActivity activity1, OfflineDbHelper dbHelper1) {
        activity = activity1;
        dbHelper = dbHelper1;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until product.description is set, and the insert below stores that
        // value.
        if (activity.product.description == null)
            return;
        if (dbHelper.isFavorite(activity.productId)) {
            dbHelper.deleteFavorite(activity.productId);
            activity.addToFavoriteText.setText("\u0627\u0641\u0632\u0648\u062f\u0646 \u0628\u0647 \u0644\u06cc\u0633\u062a \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627");
        } else {
            Product product = activity.product;
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // Each column name must exist in the favorites table, or SQLiteDatabase.insert returns
            // -1 and adds no row.
            ContentValues values = new ContentValues();
            values.put("product_id", Integer.valueOf(product.id));
            values.put("title", product.title);
            values.put("speaker", product.speaker);
            values.put("time", product.time);
            values.put("price", product.price);
            values.put("image", product.getImage());
            values.put("description", product.description);
            database.insert("favorites", null, values);
            database.close();
            activity.addToFavoriteText.setText("\u062d\u0630\u0641 \u06a9\u0631\u062f\u0646 \u0627\u0632 \u0644\u06cc\u0633\u062a \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627");
        }
        PopupHelper.showOkSnackbar(activity.container,
                "\u0639\u0645\u0644\u06cc\u0627\u062a \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f",
                new PopupHelper.ClickAction() {
            @Override
            public void onAction() {
                PopupHelper.dismissSnackbar();
            }
        });
    }
}
