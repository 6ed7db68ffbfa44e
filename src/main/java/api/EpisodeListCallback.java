package api;

import com.android.volley.Response;
import app.model.Episode2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the response's "records" array into Episode2 objects and hands the whole list to the
 * category callback in one call.
 */
public class EpisodeListCallback implements Response.Listener<JSONObject> {

    public final ApiClient.CategoryCallback callback;

    public EpisodeListCallback(ApiClient apiClient, ApiClient.CategoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject obj) {
        JSONObject jSONObject = (JSONObject) obj;
        // One missing or mistyped field in any record ends the loop, so the caller gets onFailure
        // and no partial list. An empty array still gives onSuccess with an empty list.
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("records");
            ArrayList<Episode2> arrayList = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                Episode2 episode = new Episode2();
                episode.image = jSONObject2.getString("image");
                episode.tId = jSONObject2.getInt("t_id");
                episode.productId = jSONObject2.getInt("product_id");
                episode.title = jSONObject2.getString("title");
                episode.kind = jSONObject2.getInt("episode_type");
                episode.description = jSONObject2.getString("description");
                episode.speaker = jSONObject2.getString("speaker");
                episode.type = jSONObject2.getString("type");
                episode.path = jSONObject2.getString("path");
                episode.time = jSONObject2.getString("time");
                arrayList.add(episode);
            }
            this.callback.onSuccess(arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }
}
