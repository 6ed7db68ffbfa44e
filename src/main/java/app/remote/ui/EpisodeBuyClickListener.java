/*
 * Opens the episode dialog for the tapped episode, with the first flag false and the second true
 * when the episode is not free, and passes an EpisodeSubmitListener built from the handler and the
 * episode. The adapter's listener must be a ProductActivity.EpisodeHandler, or the cast fails.
 */
package app.remote.ui;

import android.view.View;

import app.model.Episode;
import h.z0.listeners.EpisodeSubmitListener;
import app.ui.PopupHelper;
import main.views.activities.ProductActivity;

public class EpisodeBuyClickListener implements View.OnClickListener {
    public final Episode episode;
    public final EpisodeAdapter adapter;

    public EpisodeBuyClickListener(EpisodeAdapter adapter, Episode episode) {
        this.adapter = adapter;
        this.episode = episode;
    }

    @Override
    public void onClick(View view) {
        ProductActivity.EpisodeHandler handler = (ProductActivity.EpisodeHandler) this.adapter.listener;
        Episode clickedEpisode = this.episode;

        PopupHelper.showEpisodeDialog(false, !clickedEpisode.isFree, clickedEpisode, new EpisodeSubmitListener(handler, clickedEpisode));
    }
}
