/*
 * Applies the result of an episode purchase to the product screen. The activity's episode at the
 * position is marked free with index 1, and the adapter's entry at that position is replaced by
 * the new episode and redrawn. Then the dialog is dismissed and the returned message is shown in a
 * toast.
 */
package h.z0.listeners;

import android.app.Dialog;
import android.widget.Toast;

import api.ApiClient;
import app.remote.ui.EpisodeAdapter;
import app.model.Episode;
import main.views.activities.ProductActivity;

public class ProductPurchaseCallback implements ApiClient.CommentCallback {
    public final ProductActivity productActivity;
    public final Dialog dialog;
    public final int position;
    public final Episode newEpisode;

    public ProductPurchaseCallback(ProductActivity productActivity, int position, Episode newEpisode, Dialog dialog) {
        this.productActivity = productActivity;
        this.position = position;
        this.newEpisode = newEpisode;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, String message) {
        // The success flag is not read, so these steps run for any result.
        Episode oldEpisode = productActivity.episodes.get(position);
        oldEpisode.isFree = true;
        oldEpisode.index = 1;

        EpisodeAdapter adapter = productActivity.adapter;
        int positionCopy = position;
        Episode episodeCopy = newEpisode;
        adapter.episodes.set(positionCopy, episodeCopy);
        adapter.notifyDataSetChanged();

        dialog.dismiss();
        // A duration of 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(productActivity, message, 0).show();
    }
}
