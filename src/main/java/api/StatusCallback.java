/*
 * Parses a status and message from a JSON reply and hands both to the checkout callback's
 * onResult. When either field is missing or mistyped, onResult is not called and a retry snackbar
 * is shown on the new-ticket activity instead.
 */
package api;

import com.android.volley.Response;
import org.json.JSONException;
import org.json.JSONObject;

import h.z0.listeners.NewTicketDoneCallback;
import h.z0.listeners.NewTicketResultCallback;
import app.ui.PopupHelper;

public class StatusCallback implements Response.Listener<JSONObject> {

    public final ApiClient.CheckoutCallback callback;

    public StatusCallback(ApiClient apiClient, ApiClient.CheckoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            boolean status = response.getBoolean("status");
            String message = response.getString("message");

            this.callback.onResult(status, message);
        } catch (JSONException e) {
            e.printStackTrace();
            // This path needs the callback to be a NewTicketResultCallback, whose activity
            // supplies the snackbar's container.
            NewTicketResultCallback newTicketResultCallback = (NewTicketResultCallback) this.callback;
            PopupHelper.showRetrySnackbar(newTicketResultCallback.activity.container, "خطا در اتصال", new NewTicketDoneCallback(newTicketResultCallback));
        }
    }
}
