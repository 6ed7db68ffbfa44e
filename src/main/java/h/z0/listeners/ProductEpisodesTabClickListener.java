/*
 * Tab handler that forwards each click to ProductActivity.showEpisodesTab for the held activity;
 * ProductActivity does all of the switching.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductActivity;

/**
 * Switches the product screen to the episodes tab.
 */
public class ProductEpisodesTabClickListener implements View.OnClickListener {
    public final ProductActivity productActivity;

    public ProductEpisodesTabClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        ProductActivity.showEpisodesTab(productActivity);
    }
}
