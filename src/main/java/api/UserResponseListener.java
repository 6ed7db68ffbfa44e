package api;

import app.model.UserInfo;
import app.storage.UserPrefs;
import app.ui.PopupHelper;
import app.ui2.OpenProfileCallback;
import app.ui2.ProfileFragment;
import app.ui2.ProfileScreen;
import app.ui2.RegisterErrorDismissCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * callback must be a ProfileScreen, on both the success and failure paths.
 */
public class UserResponseListener implements c.a.b.q.b_2 {

    public final ApiClient.UserCallback callback;
    public final ApiClient apiClient;


    public UserResponseListener(ApiClient apiClient, ApiClient.UserCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void a(Object response) {
        JSONObject responseJson = (JSONObject) response;

        try {
            boolean isSuccess = responseJson.getBoolean("status");
            // "message" is required even when status is false.
            String message = responseJson.getString("message");
            if (isSuccess) {
                // The user record is parsed before any UI work, so a malformed record goes to
                // onFailure without a snackbar.
                UserInfo user = ApiClient.parseUser(apiClient, responseJson);
                ProfileScreen screen = (ProfileScreen) callback;
                ProfileFragment fragment = screen.outer;
                PopupHelper.showActionSnackbar(fragment.rootView, message, new OpenProfileCallback(fragment));
                // Saved after the snackbar is shown. saveListener is optional and skipped when
                // null.
                UserPrefs.saveUser(user);
                if (fragment.saveListener != null) {
                    fragment.saveListener.onSaved();
                }
            } else {
                ProfileScreen screen = (ProfileScreen) callback;
                ProfileFragment fragment = screen.outer;
                // While the fragment is busy, the rejection message is dropped and no snackbar is
                // shown.
                if (!fragment.isBusy) {
                    PopupHelper.showActionSnackbar(fragment.rootView, message, new RegisterErrorDismissCallback(screen));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ProfileScreen screen = (ProfileScreen) callback;
            screen.onFailure();
        }
    }
}
