/*
 * Forwards a row tap to the adapter's OnProductClickListener with the product captured at bind
 * time; the listener is read when the tap happens, and a null listener throws
 * NullPointerException.
 */
package app.remote.ui;

import android.view.View;

import app.model.Product;

public class ProductClickListener implements View.OnClickListener {

    public final ProductAdapter adapter;
    public final Product item;

    public ProductClickListener(ProductAdapter adapter, Product item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(this.item);
    }
}
