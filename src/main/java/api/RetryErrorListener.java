/*
 * On any request error for a new ticket, this shows a retry snackbar on the ticket activity's
 * container. The snackbar's action is a NewTicketDoneCallback built from the same callback, which
 * must be a NewTicketResultCallback, or the cast fails.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import h.z0.listeners.NewTicketDoneCallback;
import h.z0.listeners.NewTicketResultCallback;

import app.ui.PopupHelper;

public class RetryErrorListener implements Response.ErrorListener {
    public final ApiClient.CheckoutCallback callback;

    @Override
    public void onErrorResponse(VolleyError error) {
        NewTicketResultCallback newTicketCallback = (NewTicketResultCallback) callback;
        PopupHelper.showRetrySnackbar(newTicketCallback.activity.container, "خطا در اتصال", new NewTicketDoneCallback(newTicketCallback));
    }

    public RetryErrorListener(ApiClient apiClient, ApiClient.CheckoutCallback callback) {
        this.callback = callback;
    }
}
