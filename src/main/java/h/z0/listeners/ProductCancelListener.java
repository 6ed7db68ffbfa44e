/*
 * When a dialog is cancelled, for example by the back key, this closes the product player through
 * the static closePlayer method; a plain dismiss does not trigger it.
 */
package h.z0.listeners;

import android.content.DialogInterface;

import main.views.activities.ProductActivity;

public class ProductCancelListener implements DialogInterface.OnCancelListener {
    public final ProductActivity productActivity;

    public ProductCancelListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ProductActivity.closePlayer(productActivity);
    }
}
