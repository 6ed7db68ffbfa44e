/*
 * Turns a Volley error into the category callback's onFailure and drops the error itself, so
 * category requests report one failure case whatever the cause.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SimpleFailureCallback implements Response.ErrorListener {

    public final ApiClient.CategoryCallback callback;

    public SimpleFailureCallback(ApiClient apiClient, ApiClient.CategoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
    }
}
