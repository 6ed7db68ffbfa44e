/*
 * Horizontal episode adapter listener whose constructor ignores the episodes activity and keeps no
 * state.
 */
package h.z0.listeners;

import app.remote.ui.HorizontalEpisodeAdapter;
import main.views.activities.EpisodesActivity;

public class EpisodesListener implements HorizontalEpisodeAdapter.HorizontalEpisodeListener {

    public EpisodesListener(EpisodesActivity episodesActivity) {
    }
}
