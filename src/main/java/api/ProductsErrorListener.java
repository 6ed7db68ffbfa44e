package api;

import h.z0.listeners.ProductsRetryListener;

import app.ui.PopupHelper;

import main.views.activities.ProductsActivity.ProductsApiCallback;

/**
 * Request errors show a retry snackbar on the products screen; the callback must be a
 * ProductsApiCallback.
 */
public class ProductsErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.CartItemsCallback callback;

    @Override
    public void a(c.a.b.u error) {
        ProductsApiCallback productsCallback = (ProductsApiCallback) callback;
        PopupHelper.showSnackbarWithAction(productsCallback.activity.rootView,
                "خطا در اتصال",
                new ProductsRetryListener(productsCallback));
    }

    public ProductsErrorListener(ApiClient apiClient, ApiClient.CartItemsCallback callback) {
        this.callback = callback;
    }
}
