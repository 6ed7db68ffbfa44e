/*
 * Parses a product detail reply into the main product, its episodes and its related products, and
 * hands all three to onSuccess. The product, episodes and others keys must all be present.
 * parseProductItem reads the product and each entry of others, and parseDownloadItem reads each
 * episode. Any JSON error instead clears the snackbar and shows a retry snackbar on the product
 * activity, which requires the callback to be a ProductApiCallback.
 */
package api;

import com.android.volley.Response;
import java.util.ArrayList;

import app.model.Episode;
import app.model.Product;
import h.z0.listeners.ProductDialogCallback;

import app.ui.PopupHelper;

import main.views.activities.ProductActivity.ProductApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailHandler implements Response.Listener<JSONObject> {
    public final ApiClient apiClient;
    public final ApiClient.SearchCallback callback;

    @Override
    public void onResponse(JSONObject json) {
        ArrayList<Episode> episodes = new ArrayList<>();
        ArrayList<Product> relatedProducts = new ArrayList<>();

        try {
            Product product = ApiClient.parseProductItem(apiClient, json.getJSONObject("product"));
            JSONArray episodesArray = json.getJSONArray("episodes");
            JSONArray othersArray = json.getJSONArray("others");

            // Related products are parsed before episodes, but onSuccess runs only after both
            // loops finish. A bad entry in either list therefore means no partial result is
            // delivered.
            for (int i = 0; i < othersArray.length(); i++) {
                JSONObject other = othersArray.getJSONObject(i);
                relatedProducts.add(ApiClient.parseProductItem(apiClient, other));
            }

            for (int j = 0; j < episodesArray.length(); j++) {
                JSONObject episode = episodesArray.getJSONObject(j);
                episodes.add(ApiClient.parseDownloadItem(apiClient, episode));
            }

            callback.onSuccess(product, episodes, relatedProducts);
        } catch (JSONException e) {
            e.printStackTrace();
            ProductApiCallback productCallback = (ProductApiCallback) callback;
            PopupHelper.dismissSnackbar();
            PopupHelper.showRetrySnackbar(productCallback.activity.container, "خطا در اتصال",
                    new ProductDialogCallback(productCallback));
        }
    }

    public ProductDetailHandler(ApiClient apiClient, ApiClient.SearchCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }
}
