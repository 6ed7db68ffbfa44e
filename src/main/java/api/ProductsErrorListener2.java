/*
 * Reports any Volley error on the request to the ProductsCallback by calling onFailure. The error
 * details are not passed on.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProductsErrorListener2 implements Response.ErrorListener {

    public final ApiClient.ProductsCallback callback;

    public ProductsErrorListener2(ApiClient apiClient, ApiClient.ProductsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure();
    }
}
