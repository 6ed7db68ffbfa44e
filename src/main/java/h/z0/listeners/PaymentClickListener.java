/*
 * Click listener that asks the payment activity to reload its page by passing the stored activity
 * to the static reloadPage method.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.PaymentActivity;

public class PaymentClickListener implements View.OnClickListener {
    public final PaymentActivity paymentActivity;

    public PaymentClickListener(PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    @Override
    public void onClick(View v) {
        PaymentActivity.reloadPage(paymentActivity);
    }
}
