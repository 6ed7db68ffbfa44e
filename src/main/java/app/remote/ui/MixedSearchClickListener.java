/*
 * On a tap, casts the adapter's listener to ActionHolder, so the listener passed to
 * MixedSearchAdapter must also implement ActionHolder or a ClassCastException is thrown. A null
 * listener throws NullPointerException. Results of type "episode" get a partly filled Episode
 * shown in a popup dialog with an ErrorRetryAction wrapping the holder. Any other type opens
 * ProductActivity with the result's id.
 */
package app.remote.ui;

import android.content.Intent;
import android.view.View;

import app.model.Episode;
import app.model.SearchResult;
import app.ui.PopupHelper;
import app.ui2.ActionHolder;
import app.ui2.ErrorRetryAction;

import main.LiApp;
import main.views.activities.ProductActivity;

public class MixedSearchClickListener implements View.OnClickListener {


    public final MixedSearchAdapter adapter;
    public final SearchResult item;

    public MixedSearchClickListener(MixedSearchAdapter adapter, SearchResult item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        MixedSearchAdapter.MixedSearchListener listener = adapter.listener;
        SearchResult item = this.item;
        // Casting null succeeds, so the null check after the cast still catches a missing
        // listener.
        ActionHolder actionHolder = (ActionHolder) listener;
        if (actionHolder == null)
            throw null;
        // The match is exact and case sensitive; a null type throws NullPointerException here.
        if (item.type.equals("episode")) {

            // Only id, product id, title and description are copied into the new Episode. Its
            // other fields keep their defaults.
            Episode episode = new Episode();
            episode.id = item.id;
            episode.productId = item.productId;
            episode.title = item.title;
            episode.description = item.description;

            // The second argument is computed from isFree on a freshly built Episode, so it
            // reflects Episode's default value, not anything in the search result.
            PopupHelper.showEpisodeDialog(true, !episode.isFree, episode, new ErrorRetryAction(actionHolder));

        } else {

            Intent intent = new Intent(LiApp.currentActivity, ProductActivity.class);

            intent.putExtra("id", item.id);
            LiApp.currentActivity.startActivity(intent);

        }

    }

}
