/*
 * Dismisses the held dialog on click. The packages activity passed to the constructor is ignored
 * and not stored.
 */
package h.z0.listeners;

import android.app.Dialog;
import android.view.View;

import main.views.activities.PackagesActivity;

public class DismissDialogOnClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogOnClickListener(PackagesActivity packagesActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
