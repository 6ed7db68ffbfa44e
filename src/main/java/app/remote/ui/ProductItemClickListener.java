package app.remote.ui;

import android.view.View;

import app.model.Episode;

public class ProductItemClickListener implements View.OnClickListener {
    public final Episode product;
    public final LatestEpisodeAdapter adapter;

    public ProductItemClickListener(LatestEpisodeAdapter adapter, Episode episode) {
        this.adapter = adapter;
        this.product = episode;
    }

    @Override
    public void onClick(View view) {
        // Only forwards the bound episode to the listener's onItemClick, and changes no state
        // here.
        adapter.listener.onItemClick(this.product);
    }
}
