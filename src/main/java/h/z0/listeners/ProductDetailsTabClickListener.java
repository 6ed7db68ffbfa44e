/*
 * Tab handler that forwards each click to ProductActivity.resetDetailsTab for the activity
 * captured at construction, leaving all tab state to ProductActivity.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductActivity;

/**
 * Switches the product screen back via resetDetailsTab.
 */
public class ProductDetailsTabClickListener implements View.OnClickListener {
    public final ProductActivity productActivity;

    public ProductDetailsTabClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        ProductActivity.resetDetailsTab(productActivity);
    }
}
