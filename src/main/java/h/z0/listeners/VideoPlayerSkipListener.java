/*
 * Starts the episode video on click only after the ad countdown has set adShown. Clearing
 * skipEnabled first stops the countdown loop at its next check, and earlier clicks do nothing.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.VideoPlayerActivity;

public class VideoPlayerSkipListener implements View.OnClickListener {
    public final VideoPlayerActivity videoPlayerActivity;

    public VideoPlayerSkipListener(VideoPlayerActivity videoPlayerActivity) {
        this.videoPlayerActivity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        if (videoPlayerActivity.adShown) {
            videoPlayerActivity.skipEnabled = false;
            videoPlayerActivity.startEpisodeVideo();
        }
    }
}
