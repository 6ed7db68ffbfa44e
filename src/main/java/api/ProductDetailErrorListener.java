/*
 * On any product detail request error, this removes the current snackbar and shows a retry
 * snackbar on the product activity's container. The snackbar's action goes through a
 * ProductDialogCallback built from the same callback, which must be a ProductApiCallback.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import h.z0.listeners.ProductDialogCallback;

import app.ui.PopupHelper;

import main.views.activities.ProductActivity.ProductApiCallback;

public class ProductDetailErrorListener implements Response.ErrorListener {
    public final ApiClient.SearchCallback callback;

    @Override
    public void onErrorResponse(VolleyError error) {
        ProductApiCallback productCallback = (ProductApiCallback) callback;
        PopupHelper.dismissSnackbar();
        PopupHelper.showRetrySnackbar(productCallback.activity.container, "خطا در اتصال",
                new ProductDialogCallback(productCallback));
    }

    public ProductDetailErrorListener(ApiClient apiClient, ApiClient.SearchCallback callback) {
        this.callback = callback;
    }
}
