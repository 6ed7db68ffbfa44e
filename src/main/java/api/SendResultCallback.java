/*
 * Reads a JSON reply carrying status and message and shows the outcome on the forgot-password
 * screen held by the callback. A true status shows a fixed confirmation snackbar, a false one
 * shows the server's own message, and a reply that cannot be parsed goes to onConnectionError.
 */
package api;

import com.android.volley.Response;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.DialogDismissCallback;
import app.ui2.EmptyDialogCallback;
import app.ui2.ForgotPasswordErrorCallback;
import app.ui.PopupHelper;

public class SendResultCallback implements Response.Listener<JSONObject> {

    public final ApiClient.PurchaseCallback callback;

    public SendResultCallback(ApiClient apiClient, ApiClient.PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        String message;
        // Both fields are read before branching, so a reply missing message ends in
        // onConnectionError even when status is true.
        try {
            boolean status = response.getBoolean("status");
            message = response.getString("message");

            if (status) {
                // The callback must be a ForgotPasswordErrorCallback; any other PurchaseCallback
                // throws ClassCastException here.
                ForgotPasswordErrorCallback forgotPasswordErrorCallback = (ForgotPasswordErrorCallback) this.callback;
                forgotPasswordErrorCallback.forgotFragment.sendButton.setClickable(true);
                PopupHelper.showOkSnackbar(forgotPasswordErrorCallback.forgotFragment.container, "درخواست با ایمیل شما ارسال گردید", new EmptyDialogCallback(forgotPasswordErrorCallback));
            } else {
                ForgotPasswordErrorCallback forgotPasswordErrorCallback = (ForgotPasswordErrorCallback) this.callback;
                forgotPasswordErrorCallback.forgotFragment.sendButton.setClickable(true);
                PopupHelper.showOkSnackbar(forgotPasswordErrorCallback.forgotFragment.container, message, new DialogDismissCallback(forgotPasswordErrorCallback));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onConnectionError();
        }
    }
}
