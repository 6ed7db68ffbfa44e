package h.z0.listeners;

import main.views.activities.ProductsActivity;
import main.views.activities.ProductsActivity.ProductsViewHolder;
import app.ui.PopupHelper;

/**
 * Retry action for the products error popup; it reaches the activity through the view holder.
 */
public class ProductsRetryListener implements PopupHelper.ClickAction {
    public final ProductsViewHolder source;

    public ProductsRetryListener(ProductsViewHolder source) {
        this.source = source;
    }

    @Override
    public void onClick() {
        ProductsActivity.reloadProducts(source.productsActivity);
    }
}
