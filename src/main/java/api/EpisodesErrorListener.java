/*
 * Passes any episodes request error on as a failure of the episodes screen's callback, which must
 * be an EpisodesApiCallback, or the cast throws.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import main.views.activities.EpisodesActivity.EpisodesApiCallback;

public class EpisodesErrorListener implements Response.ErrorListener {
    public final ApiClient.HomeCallback callback;

    public EpisodesErrorListener(ApiClient apiClient, ApiClient.HomeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((EpisodesApiCallback) callback).onFailure();
    }
}
