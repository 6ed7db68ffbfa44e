/*
 * Reaches the video player activity through the AdListener holder given at construction and passes
 * it to the static downloadVideo method when playback fails.
 */
package h.z0.listeners;

import android.media.MediaPlayer;

import main.views.activities.VideoPlayerActivity;
import main.views.activities.AdListener;

/**
 * On any playback error, re-downloads the episode video.
 */
public class VideoPlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final AdListener holder;

    public VideoPlayerErrorListener(AdListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        VideoPlayerActivity.downloadVideo(holder.videoPlayerActivity);
        // Returning true reports the error as handled, so the completion listener is not called.
        return true;
    }
}
