package h.z0.listeners;

import android.content.Intent;

import app.remote.ui.ProductAdapter;
import app.model.Product;
import main.LiApp;
import main.views.activities.ProductActivity;

public class ProductOpenCallback implements ProductAdapter.OnProductClickListener {

    public ProductOpenCallback(ProductActivity activity) {

    }

    @Override
    public void onItemClick(Product item) {
        // Opens a new ProductActivity through LiApp.currentActivity. The "id" extra carries the tapped
        // item; the constructor's activity is unused.
        Intent intent = new Intent(LiApp.currentActivity, ProductActivity.class);
        intent.putExtra("id", item.id);
        LiApp.currentActivity.startActivity(intent);
    }
}
