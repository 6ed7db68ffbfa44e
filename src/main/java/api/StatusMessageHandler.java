/*
 * Reads status and message from a reply. On a true status, it parses the user from the same object
 * with ApiClient.parseUser and calls onSuccess with the message and the user; on a false status,
 * it calls onError with the message. A missing status or message leads to onFailure.
 */
package api;

import com.android.volley.Response;
import app.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusMessageHandler implements Response.Listener<JSONObject> {
    public final ApiClient apiClient;
    public final ApiClient.ProfileCallback callback;

    @Override
    public void onResponse(JSONObject json) {

        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");

            if (status) {
                UserInfo user = ApiClient.parseUser(apiClient, json);
                callback.onSuccess(message, user);
            } else {
                callback.onError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    public StatusMessageHandler(ApiClient apiClient, ApiClient.ProfileCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }
}
