/*
 * Click handler that holds its ProductActivity and forwards every click to the static
 * ProductActivity.closePlayer for that activity.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductActivity;

public class PlayerCloseClickListener implements View.OnClickListener {
    public final ProductActivity activity;

    public PlayerCloseClickListener(ProductActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // The click only closes the player through ProductActivity.closePlayer.
        ProductActivity.closePlayer(activity);
    }
}
