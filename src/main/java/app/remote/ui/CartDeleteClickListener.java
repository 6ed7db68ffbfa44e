/*
 * Forwards a tap on a cart row's delete button to the adapter's CartListener.onDelete, with the
 * item and the position fixed when the row was bound.
 */
package app.remote.ui;

import android.view.View;

import app.model.ProductItem;

public class CartDeleteClickListener implements View.OnClickListener {
    public final ProductItem item;
    public final CartAdapter adapter;
    public final int position;

    public CartDeleteClickListener(CartAdapter adapter, ProductItem productItem, int i) {
        this.adapter = adapter;
        this.item = productItem;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onDelete(this.item, this.position);
    }
}
