/*
 * Routes a tap on an episode's action icon to the product activity: free episodes go to
 * requestStoragePermission and the others to showPackageDialog, both with the episode and its
 * bound position. The adapter's listener must be a ProductActivity.EpisodeHandler, and its
 * activity is passed along.
 */
package app.remote.ui;

import android.view.View;

import app.model.Episode;
import main.views.activities.ProductActivity;

public class EpisodePlayClickListener implements View.OnClickListener {
    public final Episode episode;
    public final int position;
    public final EpisodeAdapter adapter;

    public EpisodePlayClickListener(EpisodeAdapter adapter, Episode episode, int i) {
        this.adapter = adapter;
        this.episode = episode;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        ProductActivity.EpisodeHandler handler = (ProductActivity.EpisodeHandler) this.adapter.listener;
        Episode clickedEpisode = this.episode;
        int i = this.position;

        if (clickedEpisode.isFree) {
            ProductActivity.requestStoragePermission(handler.activity, clickedEpisode, i);
        } else {
            ProductActivity.showPackageDialog(handler.activity, clickedEpisode, i);
        }
    }
}
