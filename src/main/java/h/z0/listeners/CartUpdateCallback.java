/*
 * PopupHelper.ActionCallback that updates the shared cart count and cart text through CartHelper's
 * static methods whenever onCartUpdated fires.
 */
package h.z0.listeners;

import api.CartHelper;
import app.ui.PopupHelper;

/**
 * After a successful add, the cart count is bumped first and then the cart text is refreshed.
 */
public class CartUpdateCallback implements PopupHelper.ActionCallback {

    public CartUpdateCallback(EpisodesListener episodesListener) {
    }

    @Override
    public void onCartUpdated() {
        CartHelper.incrementCart();
        CartHelper.refreshCartText();
    }
}
