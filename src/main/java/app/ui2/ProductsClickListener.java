/*
 * Click listener that opens ProductsActivity with mode "latest" and no categoryId. The
 * StoreFragment argument is unused.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.ProductsActivity;

public class ProductsClickListener implements View.OnClickListener {
    public ProductsClickListener(StoreFragment storeFragment) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(LiApp.currentActivity, ProductsActivity.class);
        intent.putExtra("mode","latest");
        LiApp.currentActivity.startActivity(intent);
    }
}
