/*
 * Reports any request error for the ticket list as a failure through the list callback, with no
 * other visible effect.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RecordsErrorListener implements Response.ErrorListener {
    public final ApiClient.ListCallback callback;

    public RecordsErrorListener(ApiClient apiClient, ApiClient.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure();
    }
}
