/*
 * Opens the payment screen with a withWallet flag set to true when tapped. The intent takes the
 * app-wide current activity as its context, while the cart activity starts it.
 */
package h.z0.listeners;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.CartActivity;
import main.views.activities.PaymentActivity;

public class CartWalletPaymentClickListener implements View.OnClickListener {
    public final CartActivity cartActivity;

    public CartWalletPaymentClickListener(CartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(LiApp.currentActivity, PaymentActivity.class);
        intent.putExtra("withWallet", true);
        this.cartActivity.startActivity(intent);
    }
}
