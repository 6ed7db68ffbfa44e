/*
 * Loads the temp video file into the player activity's VideoView and wires up its controls.
 * Through the AdListener it starts playback and installs VideoPlayerErrorListener. It then builds
 * a new MediaController anchored to the view, adds the back key listener where the API supports
 * it, and attaches the controller last.
 */
package h.z0.listeners;

import android.net.Uri;
import android.os.Build;
import android.widget.MediaController;

import main.LiApp;
import main.views.activities.VideoPlayerActivity;
import main.views.activities.VideoPlayerActivity.AdCallback;
import main.views.activities.AdListener;
import app.ui.PopupHelper;

/**
 * Sets up episode video playback. The temp path is resolved on the calling thread, and all view work is
 * posted to the UI thread.
 */
public class VideoPlayerSetupRunnable implements Runnable {
    /**
     * Must be an AdListener at run time, since the UI step casts it.
     */
    public final AdCallback callback;
    public final VideoPlayerActivity videoPlayerActivity;

    public VideoPlayerSetupRunnable(VideoPlayerActivity videoPlayerActivity, AdCallback callback) {
        this.videoPlayerActivity = videoPlayerActivity;
        this.callback = callback;
    }

    @Override
    public void run() {
        final String tempPath = VideoPlayerActivity.getTempPath();
        videoPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri videoUri = Uri.parse(tempPath);
                AdListener adListener = (AdListener) callback;
                PopupHelper.dismissSnackbar();
                adListener.videoPlayerActivity.videoView.setVideoURI(videoUri);
                adListener.videoPlayerActivity.videoView.start();
                // A playback error starts a fresh download of the video through the same holder.
                adListener.videoPlayerActivity.videoView.setOnErrorListener(new VideoPlayerErrorListener(adListener));
                // Each run builds a new controller with the app-wide current activity as its
                // context, replacing any earlier one in the field.
                adListener.videoPlayerActivity.mediaController = new MediaController(LiApp.currentActivity);
                VideoPlayerActivity activity = adListener.videoPlayerActivity;
                activity.mediaController.setAnchorView(activity.videoView);
                // Unhandled key listeners exist from API 28 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    adListener.videoPlayerActivity.mediaController.addOnUnhandledKeyEventListener(new VideoPlayerKeyListener(adListener));
                }
                VideoPlayerActivity playerActivity = adListener.videoPlayerActivity;
                // The controller is attached only after its anchor and key listener are set.
                playerActivity.videoView.setMediaController(playerActivity.mediaController);
            }
        });
    }
}
