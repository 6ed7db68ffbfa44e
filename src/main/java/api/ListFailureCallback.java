package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ListFailureCallback implements Response.ErrorListener {

    public final ApiClient.ListCallback callback;

    public ListFailureCallback(ApiClient apiClient, ApiClient.ListCallback callback) {
        this.callback = callback;
    }

    /**
     * Every request failure maps to the same onFailure, whatever the error carried.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
    }
}
