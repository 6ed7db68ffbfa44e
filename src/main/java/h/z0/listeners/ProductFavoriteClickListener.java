package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductActivity;

/**
 * Switches the product screen back via resetDetailsTab.
 */
public class ProductFavoriteClickListener implements View.OnClickListener {
    public final ProductActivity productActivity;

    public ProductFavoriteClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        ProductActivity.resetDetailsTab(productActivity);
    }
}
