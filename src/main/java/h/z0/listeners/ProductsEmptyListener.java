/*
 * Horizontal product adapter listener whose constructor ignores the products activity and holds no
 * state.
 */
package h.z0.listeners;

import app.remote.ui.HorizontalProductAdapter;
import main.views.activities.ProductsActivity;

public class ProductsEmptyListener implements HorizontalProductAdapter.HorizontalProductListener {

    public ProductsEmptyListener(ProductsActivity activity) {
    }
}
