/*
 * Handles a reply to an action request. It reads "status" and "message" and shows the message as a
 * toast. On a true status it also closes the owning dialog and refreshes the profile by calling
 * its onResume.
 */
package api;

import com.android.volley.Response;
import android.widget.Toast;

import app.ui.PopupHelper;
import app.ui2.ToastDialogScreen;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionResponseListener implements Response.Listener<JSONObject> {

    public final ApiClient.ActionCallback callback;

    public ActionResponseListener(ApiClient apiClient, ApiClient.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseJson) {

        // If either key is missing or mistyped, the JSONException skips every step below. No toast
        // shows, any snackbar stays, and the dialog stays open.
        try {
            boolean isSuccess = responseJson.getBoolean("status");
            String message = responseJson.getString("message");

            ToastDialogScreen screen = (ToastDialogScreen) callback;
            PopupHelper.dismissSnackbar();
            Toast toast = Toast.makeText(LiApp.currentActivity, message, Toast.LENGTH_SHORT);
            toast.show();

            if (isSuccess) {
                screen.outer.dialog.dismiss();
                screen.outer.profile.onResume();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
