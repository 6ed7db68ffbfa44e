package api;

import h.z0.listeners.NewTicketDoneCallback;
import h.z0.listeners.NewTicketResultCallback;

import app.ui.PopupHelper;

/**
 * On a request error, shows an error snackbar whose action is a NewTicketDoneCallback.
 */
public class RetryErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.CheckoutCallback callback;

    @Override
    public void a(c.a.b.u error) {
        // The callback must be a NewTicketResultCallback, or this cast throws.
        NewTicketResultCallback newTicketCallback = (NewTicketResultCallback) callback;
        PopupHelper.showSnackbarWithAction(newTicketCallback.activity.rootView, "خطا در اتصال", new NewTicketDoneCallback(newTicketCallback));
    }

    public RetryErrorListener(ApiClient apiClient, ApiClient.CheckoutCallback callback) {
        this.callback = callback;
    }
}
