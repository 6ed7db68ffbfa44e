/*
 * On any wallet request error, this closes the dialog held by the cart item views and shows a
 * short connection-error toast in the cart activity. The callback must be a CartItemViews.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.widget.Toast;

import h.z0.listeners.CartItemViews;

public class WalletErrorListener implements Response.ErrorListener {
    public final ApiClient.PlayerCallback callback;

    @Override
    public void onErrorResponse(VolleyError error) {
        CartItemViews views = (CartItemViews) callback;
        views.dialog.dismiss();
        Toast.makeText(views.cartActivity, "خطا در اتصال", Toast.LENGTH_SHORT).show();
    }

    public WalletErrorListener(ApiClient apiClient, ApiClient.PlayerCallback callback) {
        this.callback = callback;
    }
}
