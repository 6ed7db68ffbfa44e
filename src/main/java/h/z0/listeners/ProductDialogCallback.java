/*
 * A popup action owned by a product API callback. It closes the current snackbar and then reloads
 * the product for the owner's activity.
 */
package h.z0.listeners;

import app.ui.PopupHelper;
import main.views.activities.ProductActivity;

public class ProductDialogCallback implements PopupHelper.ClickAction {
    public final ProductActivity.ProductApiCallback owner;

    public ProductDialogCallback(ProductActivity.ProductApiCallback owner1) {
        owner = owner1;
    }

    @Override
    public void onAction() {
        PopupHelper.dismissSnackbar();
        ProductActivity.reloadProduct(owner.activity);
    }
}
