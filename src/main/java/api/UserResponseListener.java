/*
 * Handles the user reply for a ProfileScreen, which the callback must be, and works through its
 * outer RegisterFragment. On a true "status" it parses the user, shows the server message with an
 * action that opens the profile, saves the user, and notifies the optional listener. On a false
 * status it shows the message with a dismiss action. Parse errors go to the screen's onFailure.
 */
package api;

import com.android.volley.Response;
import app.model.UserInfo;
import app.storage.UserPrefs;
import app.ui.PopupHelper;
import app.ui2.OpenProfileCallback;
import app.ui2.RegisterFragment;
import app.ui2.ProfileScreen;
import app.ui2.RegisterErrorDismissCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponseListener implements Response.Listener<JSONObject> {

    public final ApiClient.UserCallback callback;
    public final ApiClient apiClient;


    public UserResponseListener(ApiClient apiClient, ApiClient.UserCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseJson) {

        try {
            boolean isSuccess = responseJson.getBoolean("status");
            String message = responseJson.getString("message");
            if (isSuccess) {
                // parseUser runs before anything is shown. A reply with a true status but an
                // incomplete user therefore ends in onFailure, with no snackbar shown and nothing
                // saved.
                UserInfo user = ApiClient.parseUser(apiClient, responseJson);
                ProfileScreen screen = (ProfileScreen) callback;
                RegisterFragment fragment = screen.outer;
                PopupHelper.showOkSnackbar(fragment.rootView, message, new OpenProfileCallback(fragment));
                // Saved after the snackbar is shown. registeredListener is optional and skipped when
                // null.
                UserPrefs.saveUser(user);
                if (fragment.registeredListener != null) {
                    fragment.registeredListener.onRegistered();
                }
            } else {
                ProfileScreen screen = (ProfileScreen) callback;
                RegisterFragment fragment = screen.outer;
                // While initialLoad is set, the rejection message is dropped and no snackbar is
                // shown.
                if (!fragment.initialLoad) {
                    PopupHelper.showOkSnackbar(fragment.rootView, message, new RegisterErrorDismissCallback(screen));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ProfileScreen screen = (ProfileScreen) callback;
            screen.onFailure();
        }
    }
}
