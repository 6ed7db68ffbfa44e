package h.z0.listeners;

import app.model.Episode;
import api.CartHelper;
import main.views.activities.ProductActivity.EpisodeHandler;
import app.ui.PopupHelper;

/**
 * Runs after the episode dialog on the product screen added one episode to the cart.
 */
public class EpisodeSubmitListener implements PopupHelper.ActionCallback {
    public final Episode episode;
    public final EpisodeHandler holder;

    public EpisodeSubmitListener(EpisodeHandler holder, Episode episode) {
        this.holder = holder;
        this.episode = episode;
    }

    @Override
    public void onCartUpdated() {
        // The dialog has already added the episode to the server's cart: only the badge counts it.
        CartHelper.incrementCart();
        CartHelper.bindCartToActivity();
    }
}
