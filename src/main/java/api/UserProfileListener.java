/*
 * Reads the nested "user" object into a UserInfo, using the same keys ApiClient.parseUser reads,
 * and passes it to onSuccess with an empty message.
 */
package api;

import com.android.volley.Response;
import app.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileListener implements Response.Listener<JSONObject> {

    public final ApiClient.ProfileCallback callback;

    public UserProfileListener(ApiClient apiClient, ApiClient.ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseJson) {

        try {
            JSONObject record = responseJson.getJSONObject("user");
            UserInfo user = new UserInfo();
            user.name = record.getString("name");
            user.username = record.getString("username");
            user.introduction = record.getString("introduction");
            user.wallet = record.getString("wallet");
            user.createdAt = record.getString("created_at");
            user.token = record.getString("token");
            callback.onSuccess("", user);
        } catch (JSONException ex) {
            // On a missing or mistyped key, only the stack trace is printed and the callback
            // receives no call at all.
            ex.printStackTrace();
        }
    }
}
