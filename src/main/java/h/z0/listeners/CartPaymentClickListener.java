package h.z0.listeners;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.CartActivity;
import main.views.activities.PaymentActivity;

/**
 * Opens payment for the whole cart with no extras, so there is no type, id or wallet flag.
 */
public class CartPaymentClickListener implements View.OnClickListener {
    public final CartActivity cartActivity;

    public CartPaymentClickListener(CartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the current activity but started from the cart
        // activity.
        Intent intent = new Intent(LiApp.currentActivity, PaymentActivity.class);
        this.cartActivity.startActivity(intent);
    }
}
