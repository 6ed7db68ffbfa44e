package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ui2.ForgotPasswordErrorCallback;

/**
 * Any request error is passed on as a failure; the callback must be a ForgotPasswordErrorCallback.
 */
public class ReloadErrorListener implements Response.ErrorListener {
    public final ApiClient.PurchaseCallback callback;

    public ReloadErrorListener(ApiClient apiClient, ApiClient.PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((ForgotPasswordErrorCallback) callback).onConnectionError();
    }
}
