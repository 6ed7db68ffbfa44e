/*
 * Product-screen tab handler that holds the ProductActivity and calls
 * ProductActivity.showDescriptionTab with it on every click; the tab state itself lives in
 * ProductActivity.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductActivity;

/**
 * Switches the product screen to the description tab.
 */
public class ProductDescriptionTabClickListener implements View.OnClickListener {
    public final ProductActivity productActivity;

    public ProductDescriptionTabClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        ProductActivity.showDescriptionTab(productActivity);
    }
}
