/*
 * Forwards any Volley error to the ProfileCallback's onFailure, and the error's details are
 * dropped.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProfileErrorListener implements Response.ErrorListener {

    public final ApiClient.ProfileCallback callback;


    public ProfileErrorListener(ApiClient apiClient, ApiClient.ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure();
    }
}
