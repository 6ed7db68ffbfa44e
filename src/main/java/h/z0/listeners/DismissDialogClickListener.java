/*
 * Closes the dialog on a product screen, clears advertisePath and starts the player with the
 * stored episode, file name and list position.
 */
package h.z0.listeners;

import android.view.View;

import app.model.Episode;
import main.views.activities.ProductActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final ProductActivity activity;
    public final Episode product;
    public final String fileName;
    public final int position;

    public DismissDialogClickListener(ProductActivity activity1, Episode product1, String fileName1, int position1) {
        activity = activity1;
        product = product1;
        fileName = fileName1;
        position = position1;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while autoPlay is true, which CountdownTask clears only when its
        // counter reaches -1.
        if (activity.autoPlay)
            return;
        activity.advertisePath = null;
        activity.dialog.dismiss();
        activity.dialog = null;
        activity.showPlayer(product, fileName, position);
    }
}
