/*
 * Reloads the product list when the user pulls the swipe refresh layout, passing the stored
 * activity to the static reloadProducts method.
 */
package h.z0.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import main.views.activities.ProductsActivity;

public class ProductsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ProductsActivity productsActivity;

    public ProductsRefreshListener(ProductsActivity productsActivity) {
        this.productsActivity = productsActivity;
    }

    @Override
    public void onRefresh() {
        ProductsActivity.reloadProducts(productsActivity);
    }
}
