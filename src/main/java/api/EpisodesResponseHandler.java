/*
 * Parses the records array of an episodes reply into Episode objects and shows them on the
 * episodes activity. It stops the pull-to-refresh spinner, dismisses any snackbar and installs a
 * new HorizontalEpisodeAdapter in the recycler view. A reply without records, or with a bad
 * record, is reported through onFailure, and nothing is shown.
 */
package api;

import com.android.volley.Response;
import java.util.ArrayList;

import app.remote.ui.HorizontalEpisodeAdapter;
import app.model.Episode;
import h.z0.listeners.EpisodesListener;

import app.ui.PopupHelper;

import main.views.activities.EpisodesActivity;
import main.views.activities.EpisodesActivity.EpisodesApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodesResponseHandler implements Response.Listener<JSONObject> {
    /**
     * Needed only to parse each record with ApiClient.parseSpeakerProduct.
     */
    public final ApiClient apiClient;
    public final ApiClient.HomeCallback callback;

    @Override
    public void onResponse(JSONObject json) {
        ArrayList<Episode> episodes = new ArrayList<>();

        try {
            JSONArray records = json.getJSONArray("records");

            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                episodes.add(ApiClient.parseSpeakerProduct(apiClient, record));
            }

            EpisodesApiCallback episodesCallback = (EpisodesApiCallback) callback;
            EpisodesActivity episodesActivity = episodesCallback.activity;
            // The adapter is replaced only after every record has parsed, so a partly read list is
            // never shown.
            episodesActivity.refreshLayout.setRefreshing(false);
            PopupHelper.dismissSnackbar();
            EpisodesActivity activity = episodesActivity;
            HorizontalEpisodeAdapter adapter = new HorizontalEpisodeAdapter(episodes,
                    new EpisodesListener(activity));
            activity.recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            ((EpisodesApiCallback) callback).onFailure();
        }
    }

    public EpisodesResponseHandler(ApiClient apiClient, ApiClient.HomeCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }
}
