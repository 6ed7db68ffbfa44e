/*
 * Popup retry action that reloads the products, reaching the activity through the activity field
 * of the API callback it was built from.
 */
package h.z0.listeners;

import main.views.activities.ProductsActivity;
import main.views.activities.ProductsActivity.ProductsApiCallback;
import app.ui.PopupHelper;

public class ProductsRetryListener implements PopupHelper.ClickAction {
    public final ProductsApiCallback source;

    public ProductsRetryListener(ProductsApiCallback source) {
        this.source = source;
    }

    @Override
    public void onAction() {
        ProductsActivity.reloadProducts(source.activity);
    }
}
