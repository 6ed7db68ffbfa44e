/*
 * Keeps the VideoPlayerActivity that startEpisodeVideo hands, as an AdCallback, to
 * VideoPlayerSetupRunnable.
 */
package main.views.activities;

public class AdListener implements VideoPlayerActivity.AdCallback {
    public final VideoPlayerActivity videoPlayerActivity;

    public AdListener(VideoPlayerActivity activity) {

        this.videoPlayerActivity = activity;
    }
}
