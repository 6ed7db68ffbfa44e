/*
 * Tap handler for one owned-episode row; it takes the item fixed at bind time and the adapter's
 * listener as read at tap time.
 */
package app.remote.ui;

import android.content.Intent;
import android.view.View;

import app.model.OwnedEpisode;
import app.ui2.MyOwnFragment;

import main.LiApp;
import main.views.activities.ProductActivity;

public class OwnedEpisodeClickListener implements View.OnClickListener {

    public final OwnedEpisodeAdapter adapter;
    public final OwnedEpisode item;

    /**
     * Holds the item passed at bind, so the tap acts on that item even if the list changes later.
     */
    public OwnedEpisodeClickListener(OwnedEpisodeAdapter adapter, OwnedEpisode item) {

        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Items whose type is the podcast label go to the fragment's download request. Every other
     * type opens ProductActivity with the item's id.
     */
    @Override
    public void onClick(View view) {

        // Read from the adapter when tapped, so replacing adapter.listener affects rows already
        // bound.
        OwnedEpisodeAdapter.SearchListener listener = adapter.listener;
        OwnedEpisode item = this.item;
        // The listener must be a MyOwnFragment.SearchCallback, or this throws ClassCastException.
        // A null listener passes the cast and is rejected on the next line.
        MyOwnFragment.SearchCallback callback = (MyOwnFragment.SearchCallback) listener;
        if (callback == null)
            throw null;
        // This is an exact match on the label text, and a null type throws NullPointerException.
        if (item.type.equals("پادکست"))
            MyOwnFragment.requestStoragePermission(callback.fragment, item);
        else {

            // Started from LiApp.currentActivity, which must be non-null at tap time.
            Intent intent = new Intent(LiApp.currentActivity, ProductActivity.class);

            // The extra is tId, not productId, stored under the key "id".
            intent.putExtra("id", item.tId);
            LiApp.currentActivity.startActivity(intent);
        }


    }
}
