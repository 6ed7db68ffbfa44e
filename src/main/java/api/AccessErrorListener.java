package api;

import android.widget.Toast;

import h.z0.listeners.ProductPurchaseCallback;

/**
 * Request errors close the purchase dialog and show an error toast; the callback must be a
 * ProductPurchaseCallback.
 */
public class AccessErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.AccessCheckCallback callback;

    @Override
    public void a(c.a.b.u error) {
        ProductPurchaseCallback purchaseCallback = (ProductPurchaseCallback) callback;
        purchaseCallback.dialog.dismiss();
        Toast.makeText(purchaseCallback.productActivity, "خطا در اتصال", Toast.LENGTH_SHORT).show();
    }

    public AccessErrorListener(ApiClient apiClient, ApiClient.AccessCheckCallback callback) {
        this.callback = callback;
    }
}
