package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductActivity;

/**
 * Switches the product screen to the description tab.
 */
public class ProductShareClickListener implements View.OnClickListener {
    public final ProductActivity productActivity;

    public ProductShareClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        ProductActivity.showDescriptionTab(productActivity);
    }
}
