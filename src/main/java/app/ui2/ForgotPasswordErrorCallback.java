/*
 * Handles a failed forgot-password request. It re-enables the send button and offers a retry that
 * resends the same request body through the fragment's static sender.
 */
package app.ui2;

import org.json.JSONObject;

import api.ApiClient;

import app.ui.PopupHelper;

public class ForgotPasswordErrorCallback implements ApiClient.PurchaseCallback {
    public final ForgotPasswordFragment forgotFragment;
    public final JSONObject requestBody;

    public ForgotPasswordErrorCallback(ForgotPasswordFragment forgotPasswordFragment, JSONObject request) {
        this.forgotFragment =forgotPasswordFragment;
        requestBody=request;
    }

    @Override
    public void onConnectionError() {
        // sendForgotPassword disabled the button, so it is enabled again here to let the user act.
        forgotFragment.sendButton.setClickable(true);
        PopupHelper.showRetrySnackbar(forgotFragment.container, "خطا در اتصال",new PopupHelper.ClickAction() {
            @Override
            public void onAction() {
                // Disabled again before resending, as sendForgotPassword also does, so one tap
                // cannot queue duplicate requests.
                forgotFragment.sendButton.setClickable(false);
                ForgotPasswordFragment.sendForgotPassword(forgotFragment,requestBody);
            }
        });
    }

}
