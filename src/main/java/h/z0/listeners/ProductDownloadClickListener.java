/*
 * On click, opens the package for the episode in the shared dialog state by passing its product
 * activity, episode, list position and dialog to openPackage.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.ProductActivity;

public class ProductDownloadClickListener implements View.OnClickListener {
    public final ProductDialogHolder state;

    public ProductDownloadClickListener(ProductDialogHolder state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        ProductActivity.openPackage(state.productActivity, state.episode, state.position, state.dialog);
    }
}
