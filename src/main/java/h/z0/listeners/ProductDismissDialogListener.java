/*
 * Dismisses the held dialog on click. The product activity given to the constructor is not stored.
 */
package h.z0.listeners;

import android.app.Dialog;
import android.view.View;

import main.views.activities.ProductActivity;

public class ProductDismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public ProductDismissDialogListener(ProductActivity productActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
