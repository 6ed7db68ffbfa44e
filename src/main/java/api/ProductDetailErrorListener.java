package api;

import api.ui.activity.ProductDetailRetryListener;

import app.ui.PopupHelper;

import main.views.activities.ProductActivity.ProductApiCallback;

/**
 * Request errors dismiss the current snackbar, then show a retry one; the callback must be a
 * ProductApiCallback.
 */
public class ProductDetailErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.SearchCallback callback;

    @Override
    public void a(c.a.b.u error) {
        ProductApiCallback productCallback = (ProductApiCallback) callback;
        PopupHelper.dismissSnackbar();
        PopupHelper.showSnackbarWithAction(productCallback.activity.rootView, "خطا در اتصال",
                new ProductDetailRetryListener(productCallback));
    }

    public ProductDetailErrorListener(ApiClient apiClient, ApiClient.SearchCallback callback) {
        this.callback = callback;
    }
}
