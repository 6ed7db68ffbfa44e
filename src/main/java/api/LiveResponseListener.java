/*
 * Parses a reply for a LiveActivityScreen, which the callback must be. Each entry of "all" becomes
 * an Advertise through ApiClient.parseLiveItem. The "live" object is read only when "has_live" is
 * true, so it may be absent otherwise. The screen receives the list, the live item and the flag.
 * Any parse error shows the same retry snackbar that LiveErrorListener shows.
 */
package api;

import com.android.volley.Response;
import java.util.ArrayList;

import h.z0.listeners.LiveActivityCallback;
import app.model.Advertise;
import app.ui.PopupHelper;
import main.views.activities.LiveActivityScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveResponseListener implements Response.Listener<JSONObject> {


    public final ApiClient.LiveCallback callback;
    public final ApiClient apiClient;

    public LiveResponseListener(ApiClient apiClient, ApiClient.LiveCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseJson) {

        JSONObject record;
        ArrayList<Advertise> advertises = new ArrayList<>();
        try {

            boolean hasLive = responseJson.getBoolean("has_live");

            JSONArray categoriesArray = responseJson.getJSONArray("all");

            for (int i = 0; i < categoriesArray.length(); i++) {
                record = categoriesArray.getJSONObject(i);
                Advertise advertise = ApiClient.parseLiveItem(apiClient, record);
                advertises.add(advertise);
            }
            // When has_live is false, an empty Advertise is passed rather than null, so the screen
            // has to rely on hasLive.
            Advertise liveVideo = new Advertise();

            if (hasLive) {
                JSONObject obj = responseJson.getJSONObject("live");
                liveVideo = ApiClient.parseLiveItem(apiClient, obj);
            }

            LiveActivityScreen screen = (LiveActivityScreen) callback;
            screen.onSuccess(advertises, liveVideo, hasLive);

        } catch (JSONException e) {
            // Items parsed before the error are dropped, and the retry snackbar is the only sign
            // of the failure.
            LiveActivityScreen screen = (LiveActivityScreen) callback;
            PopupHelper.showRetrySnackbar(
                    screen.outer.container,
                    "خطا در اتصال",
                    new LiveActivityCallback(screen)
            );
        }
    }
}
