package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProductErrorCallback implements Response.ErrorListener {

    public final ApiClient.UserCallback callback;

    public ProductErrorCallback(ApiClient apiClient, ApiClient.UserCallback callback) {
        this.callback = callback;
    }

    /**
     * Every request failure ends in onFailure, and the error object is not passed on.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
    }
}
