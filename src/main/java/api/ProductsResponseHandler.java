/*
 * Appends each record of a products reply, parsed by ApiClient.parseProductSummary, to a
 * caller-supplied list, then shows that list in the products activity with a new
 * HorizontalProductAdapter. A parse error adds a retry snackbar whose action is a
 * ProductsRetryListener. Even then, the spinner is still stopped and the adapter still installed.
 * The callback must be a ProductsApiCallback on both paths.
 */
package api;

import com.android.volley.Response;
import java.util.List;

import app.remote.ui.HorizontalProductAdapter;
import h.z0.listeners.ProductsEmptyListener;
import h.z0.listeners.ProductsRetryListener;

import app.ui.PopupHelper;

import main.views.activities.ProductsActivity;
import main.views.activities.ProductsActivity.ProductsApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsResponseHandler implements Response.Listener<JSONObject> {
    public final ApiClient apiClient;
    /**
     * Shared with the caller and never cleared here, so items from an earlier reply stay unless
     * the caller empties the list. After a bad record, it holds the entries read before it.
     */
    public final List products;
    public final ApiClient.CartItemsCallback callback;

    @Override
    public void onResponse(JSONObject json) {
        // The wait snackbar goes first, so the error snackbar of a bad reply stays.
        PopupHelper.dismissSnackbar();

        try {
            JSONArray records = json.getJSONArray("records");

            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                products.add(ApiClient.parseProductSummary(apiClient, record));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ProductsApiCallback productsCallback = (ProductsApiCallback) callback;
            PopupHelper.showRetrySnackbar(productsCallback.activity.container, "خطا در اتصال", new ProductsRetryListener(productsCallback));
        }

        // The list is shown even when parsing stopped early
        ProductsApiCallback productsCallback = (ProductsApiCallback) callback;
        productsCallback.activity.swipeRefresh.setRefreshing(false);
        ProductsActivity activity = productsCallback.activity;
        HorizontalProductAdapter adapter = new HorizontalProductAdapter(products, new ProductsEmptyListener(activity));
        activity.recyclerView.setAdapter(adapter);
    }

    public ProductsResponseHandler(ApiClient apiClient, List products, ApiClient.CartItemsCallback callback) {
        this.apiClient = apiClient;
        this.products = products;
        this.callback = callback;
    }
}
