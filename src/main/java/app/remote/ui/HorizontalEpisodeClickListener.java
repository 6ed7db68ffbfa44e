/*
 * Opens the episode dialog for a tapped card, with the first flag true and the second true when
 * the episode is not free, and passes a CartUpdateCallback built from the adapter's listener. That
 * listener must be an EpisodesListener, or the cast throws ClassCastException.
 */
package app.remote.ui;

import android.view.View;

import app.model.Episode;
import h.z0.listeners.EpisodesListener;
import h.z0.listeners.CartUpdateCallback;
import app.ui.PopupHelper;

public class HorizontalEpisodeClickListener implements View.OnClickListener {
    public final Episode episode;
    public final HorizontalEpisodeAdapter adapter;

    public HorizontalEpisodeClickListener(HorizontalEpisodeAdapter adapter, Episode episode) {
        this.adapter = adapter;
        this.episode = episode;
    }

    @Override
    public void onClick(View view) {
        HorizontalEpisodeAdapter.HorizontalEpisodeListener listener = adapter.listener;
        Episode clickedEpisode = episode;

        EpisodesListener episodesListener = (EpisodesListener) listener;
        PopupHelper.showEpisodeDialog(true, !clickedEpisode.isFree, clickedEpisode, new CartUpdateCallback(episodesListener));
    }
}
