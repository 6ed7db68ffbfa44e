package h.z0.listeners;

import android.widget.Toast;

import main.views.activities.VideoPlayerActivity;
import app.ui.FileUtils;

/**
 * Outcome of the episode video download triggered by VideoPlayerErrorListener.
 */
public class VideoDownloadCallback implements FileUtils.DownloadCallback {
    public final VideoPlayerActivity videoPlayerActivity;

    public VideoDownloadCallback(VideoPlayerActivity videoPlayerActivity) {
        this.videoPlayerActivity = videoPlayerActivity;
    }

    @Override
    public void onSuccess() {
        // A finished download starts over with the ad video, then the episode.
        VideoPlayerActivity.restartAdVideo(videoPlayerActivity);
    }

    @Override
    public void onFailure() {
        Toast toast = Toast.makeText(videoPlayerActivity, "دانلود لغو شد", Toast.LENGTH_SHORT);
        toast.show();
    }
}
