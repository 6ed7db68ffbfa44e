/*
 * Handles a successful reply for an EpisodeListView, which the callback must be. Its outer
 * SearchFragment owns every view touched here. Nothing on screen changes until all records have
 * parsed.
 */
package api;

import com.android.volley.Response;
import app.model.SearchResult;
import app.remote.ui.MixedSearchAdapter;
import app.ui.PopupHelper;
import app.ui2.ActionHolder;
import app.ui2.EpisodeListView;
import app.ui2.SearchFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds SearchResult rows from "records" and puts a new MixedSearchAdapter on the search fragment's
 * list.
 */
public class EpisodeListListener implements Response.Listener<JSONObject> {

    public final ApiClient.EpisodeCallback callback;

    public EpisodeListListener(ApiClient apiClient, ApiClient.EpisodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseJson) {

        JSONObject record;
        ArrayList<SearchResult> episodesList = new ArrayList<>();
        try {
            JSONArray episodesArray = responseJson.getJSONArray("records");
            // An empty "records" array still stops the spinner and sets an adapter with no rows.
            for (int i = 0; i < episodesArray.length(); i++) {
                record = episodesArray.getJSONObject(i);
                SearchResult episode = new SearchResult();
                episode.title = record.getString("title");
                episode.imagePath = record.getString("image");
                episode.description = record.getString("description");
                episode.speaker = record.getString("speaker");
                // id comes from "t_id".
                episode.id = record.getInt("t_id");
                episode.productId = record.getInt("product_id");
                episode.time = record.getString("time");
                episode.type = record.getString("type");
                episodesList.add(episode);
            }

            // Parsing has finished by this point, so a bad record leaves the old list, spinner and
            // snackbar as they were and goes only to onFailure.
            EpisodeListView listView = (EpisodeListView) callback;
            listView.outer.refreshLayout.setRefreshing(false);
            PopupHelper.dismissSnackbar();

            SearchFragment fragment = listView.outer;
            // Each reply replaces the previous adapter completely, so rows from earlier searches
            // are not kept or merged.
            MixedSearchAdapter adapter = new MixedSearchAdapter(episodesList, new ActionHolder(fragment));
            fragment.recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            ((EpisodeListView) callback).onFailure();
        }
    }
}
