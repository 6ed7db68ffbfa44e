/*
 * Handles the reply to an add-to-cart request made from a product screen. A connection failure
 * shows a retry snackbar that calls ProductActivity.purchase again with the same activity and
 * JSON. A reply can report success or not, and only a successful one raises the cart count and
 * offers a jump to CartActivity.
 */
package h.z0.listeners;

import org.json.JSONObject;

import api.CartHelper;
import api.ApiClient.CartCallback;
import common.ui.view.theme.util.ThemeUtils;
import app.ui.PopupHelper;
import main.LiApp;
import main.views.activities.CartActivity;
import main.views.activities.ProductActivity;

public class CartResponseCallback implements CartCallback {
    public final ProductActivity activity;
    /**
     * Kept only so the retry can resend the same purchase payload.
     */
    public final JSONObject json;

    public CartResponseCallback(ProductActivity activity1, JSONObject json1) {
        activity = activity1;
        json = json1;
    }

    @Override
    public void onFailure() {
        PopupHelper.showRetrySnackbar(activity.container, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644",
                new PopupHelper.ClickAction() {
            @Override
            public void onAction() {
                ProductActivity.purchase(activity, json);
            }
        });
    }

    @Override
    public void onSuccess(String message, boolean success) {
        // A reply with success false still arrives here, not in onFailure, and only shows the
        // server message with a dismiss action.
        if (success) {
            CartHelper.incrementCart();
            // Binding runs after incrementCart, so it happens once the count has changed.
            CartHelper.bindCartToActivity();
            PopupHelper.showActionSnackbar(activity.container, message, new PopupHelper.ClickAction() {
                @Override
                public void onAction() {
                    ThemeUtils.startActivity(CartActivity.class);
                }
            }, "\u0633\u0628\u062f \u062e\u0631\u06cc\u062f", LiApp.getScreenWidth());
        } else {
            PopupHelper.showOkSnackbar(activity.container, message, new PopupHelper.ClickAction() {
                @Override
                public void onAction() {
                    PopupHelper.dismissSnackbar();
                }
            });
        }
    }
}
