/*
 * Forwards a tap on a whole cart row to the adapter's CartListener.onItemClick with the item bound
 * to that row; it removes nothing.
 */
package app.remote.ui;

import android.view.View;

import app.model.ProductItem;

public class CartRemoveClickListener implements View.OnClickListener {
    public final ProductItem item;
    public final CartAdapter adapter;

    public CartRemoveClickListener(CartAdapter adapter, ProductItem productItem) {
        this.adapter = adapter;
        this.item = productItem;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onItemClick(this.item);
    }
}
