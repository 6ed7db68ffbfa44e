package api;

import com.android.volley.Response;
import app.model.OwnedEpisode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the response's "records" array into OwnedEpisode objects and hands the whole list to the
 * category callback in one call.
 */
public class EpisodeListCallback implements Response.Listener<JSONObject> {

    public final ApiClient.CategoryCallback callback;

    public EpisodeListCallback(ApiClient apiClient, ApiClient.CategoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        // One missing or mistyped field in any record ends the loop, so the caller gets onFailure
        // and no partial list. An empty array still gives onSuccess with an empty list.
        try {
            JSONArray records = response.getJSONArray("records");
            ArrayList<OwnedEpisode> episodes = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                OwnedEpisode episode = new OwnedEpisode();
                episode.image = record.getString("image");
                episode.tId = record.getInt("t_id");
                episode.productId = record.getInt("product_id");
                episode.title = record.getString("title");
                episode.kind = record.getInt("episode_type");
                episode.description = record.getString("description");
                episode.speaker = record.getString("speaker");
                episode.type = record.getString("type");
                episode.path = record.getString("path");
                episode.time = record.getString("time");
                episodes.add(episode);
            }
            this.callback.onSuccess(episodes);
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }
}
