/*
 * On any request error for the access check, this closes the purchase callback's dialog and shows
 * a short connection-error toast in its product activity. The callback must be a
 * ProductPurchaseCallback, or the cast fails.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.widget.Toast;

import h.z0.listeners.ProductPurchaseCallback;

public class AccessErrorListener implements Response.ErrorListener {
    public final ApiClient.CommentCallback callback;

    @Override
    public void onErrorResponse(VolleyError error) {
        ProductPurchaseCallback purchaseCallback = (ProductPurchaseCallback) callback;
        purchaseCallback.dialog.dismiss();
        Toast.makeText(purchaseCallback.productActivity, "خطا در اتصال", Toast.LENGTH_SHORT).show();
    }

    public AccessErrorListener(ApiClient apiClient, ApiClient.CommentCallback callback) {
        this.callback = callback;
    }
}
