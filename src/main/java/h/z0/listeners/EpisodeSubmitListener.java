package h.z0.listeners;

import app.model.Episode;
import app.storage.UserPrefs;
import main.views.activities.ProductActivity;
import main.views.activities.ProductActivity.EpisodeHandler;
import app.ui.PopupHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirm action for buying one episode; it builds the purchase payload and hands it to the
 * product screen.
 */
public class EpisodeSubmitListener implements PopupHelper.ActionCallback {
    public final Episode episode;
    public final EpisodeHandler holder;

    public EpisodeSubmitListener(EpisodeHandler holder, Episode episode) {
        this.holder = holder;
        this.episode = episode;
    }

    @Override
    public void onCartUpdated() {
        JSONObject dataObject = new JSONObject();
        try {
            // Fixed type "episode"; the token goes under "username" and the episode is identified
            // by its id.
            dataObject.put("type", "episode");
            dataObject.put("username", UserPrefs.getToken());
            dataObject.put("episode_id", episode.id);
        } catch (JSONException e) {
            // A JSON failure is only logged; purchase still runs with the fields added so far.
            e.printStackTrace();
        }
        ProductActivity.purchase(holder.activity, dataObject);
    }
}
