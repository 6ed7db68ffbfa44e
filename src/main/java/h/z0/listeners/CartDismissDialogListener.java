/*
 * Closes a given dialog when the clicked view is tapped. The cart activity passed in is not kept,
 * so only the dialog reference is stored.
 */
package h.z0.listeners;

import android.app.Dialog;
import android.view.View;

import main.views.activities.CartActivity;

public class CartDismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CartDismissDialogListener(CartActivity cartActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
