/*
 * Finishes the products activity given at construction when the attached view is clicked.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductsActivity;

public class ProductsCloseClickListener implements View.OnClickListener {
    public final ProductsActivity productsActivity;

    public ProductsCloseClickListener(ProductsActivity productsActivity) {
        this.productsActivity = productsActivity;
    }

    @Override
    public void onClick(View v) {
        productsActivity.finish();
    }
}
