/*
 * Runs when live playback completes. It hides the live title, releases the shared player through
 * PopupHelper, and calls loadLive on the holder's activity to load the live again.
 */
package h.z0.listeners;

import android.media.MediaPlayer;
import android.view.View;

import main.views.activities.LiveActivity.ItemHolder;
import app.ui.PopupHelper;

public class LiveCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ItemHolder holder;

    public LiveCompletionListener(ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        holder.liveActivity.titleText.setVisibility(View.GONE);
        PopupHelper.releasePlayer();
        holder.liveActivity.loadLive();
    }
}
