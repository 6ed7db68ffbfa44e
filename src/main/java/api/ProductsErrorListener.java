/*
 * On any products request error, this shows a retry snackbar on the products activity's container,
 * with a ProductsRetryListener built from the callback, which must be a ProductsApiCallback.
 * Unlike the reply handler, it leaves the refresh spinner and the list untouched.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import h.z0.listeners.ProductsRetryListener;

import app.ui.PopupHelper;

import main.views.activities.ProductsActivity.ProductsApiCallback;

public class ProductsErrorListener implements Response.ErrorListener {
    public final ApiClient.CartItemsCallback callback;

    @Override
    public void onErrorResponse(VolleyError error) {
        ProductsApiCallback productsCallback = (ProductsApiCallback) callback;
        PopupHelper.showRetrySnackbar(productsCallback.activity.container,
                "خطا در اتصال",
                new ProductsRetryListener(productsCallback));
    }

    public ProductsErrorListener(ApiClient apiClient, ApiClient.CartItemsCallback callback) {
        this.callback = callback;
    }
}
