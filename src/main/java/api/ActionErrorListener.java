/*
 * Handles a failed action request by removing any showing snackbar and showing a short toast with
 * a fixed text on the current activity. The action callback itself gets no call.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.widget.Toast;

import app.ui.PopupHelper;
import app.ui2.ToastDialogScreen;

import main.LiApp;

public class ActionErrorListener implements Response.ErrorListener {

    public final ApiClient.ActionCallback callback;

    public ActionErrorListener(ApiClient apiClient, ApiClient.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This cast throws ClassCastException unless the callback is a ToastDialogScreen, even
        // though the result is not used afterwards.
        ToastDialogScreen screen = (ToastDialogScreen) callback;

        PopupHelper.dismissSnackbar();
        Toast toast = Toast.makeText(LiApp.currentActivity, "خطا در اتصال", Toast.LENGTH_SHORT);
        toast.show();
    }
}
