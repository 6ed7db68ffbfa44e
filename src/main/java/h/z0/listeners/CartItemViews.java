/*
 * Holds the cart activity, a layout, a title view and a dialog for an API player callback. Each
 * constructor argument is stored unchanged in a final field so the callback can reach it later.
 */
package h.z0.listeners;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiClient;
import main.views.activities.CartActivity;

public class CartItemViews implements ApiClient.PlayerCallback {
    public final CartActivity cartActivity;
    public final Dialog dialog;
    public final LinearLayout layout;
    public final TextView titleView;

    public CartItemViews(CartActivity cartActivity, LinearLayout layout, TextView titleView, Dialog dialog) {
        this.cartActivity = cartActivity;
        this.layout = layout;
        this.titleView = titleView;
        this.dialog = dialog;
    }
}
