/*
 * Acts as a popup click action that reloads the cart by passing the stored activity to the static
 * refreshCart method.
 */
package h.z0.listeners;

import main.views.activities.CartActivity;
import app.ui.PopupHelper;

public class CartRefreshCallback implements PopupHelper.ClickAction {
    public final CartActivity cartActivity;

    public CartRefreshCallback(CartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void onAction() {
        CartActivity.refreshCart(cartActivity);
    }
}
