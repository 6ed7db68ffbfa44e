/*
 * Click handler that starts a purchase by calling ProductActivity's static purchase method on the
 * activity captured at construction.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductActivity;

public class AddToCartClickListener implements View.OnClickListener {
    public final ProductActivity activity;

    public AddToCartClickListener(ProductActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // Passes null for the JSON that a retry from CartResponseCallback would supply.
        ProductActivity.purchase(activity, null);
    }
}
