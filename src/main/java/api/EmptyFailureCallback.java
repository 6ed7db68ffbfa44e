package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EmptyFailureCallback implements Response.ErrorListener {

    public final ApiClient.HomeDataCallback callback;

    public EmptyFailureCallback(ApiClient apiClient, ApiClient.HomeDataCallback callback) {
        this.callback = callback;
    }

    /**
     * The home-data caller sees only onFailure, and the error itself is discarded here.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
    }
}
