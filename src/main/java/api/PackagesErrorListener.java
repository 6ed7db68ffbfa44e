/*
 * Reports any packages request error as a failure of the packages screen's callback, which must be
 * a PackagesApiCallback for the cast to succeed.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import main.views.activities.PackagesActivity.PackagesApiCallback;

public class PackagesErrorListener implements Response.ErrorListener {
    public final ApiClient.ReviewCallback callback;

    public PackagesErrorListener(ApiClient apiClient, ApiClient.ReviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((PackagesApiCallback) callback).onFailure();
    }
}
