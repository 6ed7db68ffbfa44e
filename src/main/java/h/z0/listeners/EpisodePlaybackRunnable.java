/*
 * Replaces the product screen's media player with a new one that plays the advertisement at the
 * site URL joined with advertisePath, then hands off to the episode player once the ad finishes.
 * The completion handler clears advertisePath, dismisses and drops the product dialog, and calls
 * showPlayer with the episode, source and position captured here. The run reads and writes the
 * activity's mediaPlayer, dialog and advertisePath fields, so these must be set before it runs.
 */
package h.z0.listeners;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import app.model.Episode;
import main.LiApp;
import main.views.activities.ProductActivity;
import app.ui.PopupHelper;

public class EpisodePlaybackRunnable implements Runnable {
    public final Episode episode;
    public final ProductActivity productActivity;
    public final int position;
    public final String source;

    public EpisodePlaybackRunnable(ProductActivity productActivity, Episode episode, String source, int position) {
        this.productActivity = productActivity;
        this.episode = episode;
        this.source = source;
        this.position = position;
    }

    @Override
    public void run() {
        // The existing player must be non-null; it is paused and released so its resources are
        // freed before the field takes a new instance.
        productActivity.mediaPlayer.pause();
        productActivity.mediaPlayer.release();
        productActivity.mediaPlayer = null;
        try {
            Uri videoUri = Uri.parse(LiApp.siteUrl + "/" + productActivity.advertisePath);
            productActivity.mediaPlayer = new MediaPlayer();
            productActivity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            productActivity.mediaPlayer.setDataSource(productActivity.getApplicationContext(), videoUri);
            // prepare() is synchronous and blocks this thread until the stream is ready or an
            // IOException is thrown; an exception skips the rest of the try block.
            productActivity.mediaPlayer.prepare();
            productActivity.mediaPlayer.start();
            productActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    final ProductActivity productActivityCopy = productActivity;
                    Episode episodeCopy = episode;
                    String sourceCopy = source;
                    final int positionCopy = position;

                    productActivityCopy.advertisePath = null;
                    // The dialog must still be non-null here, since it is dismissed and then the
                    // field is set to null.
                    productActivityCopy.dialog.dismiss();
                    productActivityCopy.dialog = null;
                    productActivityCopy.showPlayer(episodeCopy, sourceCopy, positionCopy);
                }
            });
            PopupHelper.dismissSnackbar();
        } catch (IOException e) {
            e.printStackTrace();
        }

        productActivity.mediaPlayer.start();
    }
}
