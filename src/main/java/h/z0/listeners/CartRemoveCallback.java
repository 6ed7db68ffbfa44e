/*
 * Handles the server reply to a cart item removal. On success it removes the row from the adapter
 * and updates the cart; on failure it shows the cart error.
 */
package h.z0.listeners;

import java.util.List;

import api.ApiClient;
import app.model.ProductItem;
import main.views.activities.CartActivity;

public class CartRemoveCallback implements ApiClient.ProductsCallback {
    public final CartActivity cartActivity;
    /**
     * Adapter position captured when the delete was requested; it is not checked against the list
     * here.
     */
    public final int position;

    public CartRemoveCallback(CartActivity cartActivity, int position) {
        this.cartActivity = cartActivity;
        this.position = position;
    }

    @Override
    public void onSuccess(List<ProductItem> items, String output, String price, boolean isEnable) {
        // The row removal is signalled before updateCart applies the reply's items, output, price
        // and enable flag.
        cartActivity.cartAdapter.notifyItemRemoved(position);
        CartActivity.updateCart(cartActivity, items, output, price, isEnable);
    }

    @Override
    public void onFailure() {
        CartActivity.showError(cartActivity);
    }
}
