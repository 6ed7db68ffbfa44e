/*
 * Turns any Volley error into a call to onFailure on the EpisodeListView. The callback must be an
 * EpisodeListView, or the cast throws.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ui2.EpisodeListView;

public class EpisodeErrorListener implements Response.ErrorListener {

    public final ApiClient.EpisodeCallback callback;


    public EpisodeErrorListener(ApiClient apiClient, ApiClient.EpisodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        EpisodeListView listView = (EpisodeListView) callback;
        listView.onFailure();
    }
}
