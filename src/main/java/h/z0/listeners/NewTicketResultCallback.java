/*
 * Handles the server reply to a ticket submission. The message is always shown in a dismissible
 * snackbar. On success the screen either closes or clears its form and reloads the answers.
 */
package h.z0.listeners;

import android.widget.Toast;

import api.ApiClient.CheckoutCallback;
import app.ui.PopupHelper;
import main.views.activities.NewTicketActivity;

public class NewTicketResultCallback implements CheckoutCallback {
    public final NewTicketActivity activity;

    public NewTicketResultCallback(NewTicketActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onResult(boolean success, String message) {
        PopupHelper.showOkSnackbar(activity.container, message, new PopupHelper.ClickAction() {
            @Override
            public void onAction() {
                PopupHelper.dismissSnackbar();
            }
        });
        if (success) {
            // With ticketId 0 the message is also toasted and the activity finishes. Any other id
            // keeps the screen open, empties both fields and calls loadAnswers.
            if (activity.ticketId == 0) {
                Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                activity.titleText.setText("");
                activity.descriptionText.setText("");
                activity.loadAnswers();
            }
        }
    }
}
