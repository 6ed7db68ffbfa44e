/*
 * Drives the ad skip countdown on a worker thread while skipEnabled is true. Each second it posts
 * the current count to timerView, or hides the view once the count is 0 or less, and then
 * decrements the count. The tick that brings the count to exactly 0 sets adShown, which lets
 * VideoPlayerSkipListener start the episode.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.VideoPlayerActivity;

public class VideoPlayerCountdownRunnable implements Runnable {
    public final VideoPlayerActivity videoPlayerActivity;

    public VideoPlayerCountdownRunnable(final VideoPlayerActivity videoPlayerActivity) {
        this.videoPlayerActivity = videoPlayerActivity;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Clearing skipEnabled, as the skip listener does, ends the loop at this check.
                if (!videoPlayerActivity.skipEnabled) {
                    break;
                }
                videoPlayerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int countdown = videoPlayerActivity.countdown;
                        if (countdown <= 0) {
                            videoPlayerActivity.timerView.setVisibility(View.GONE);
                        } else {
                            videoPlayerActivity.timerView.setText(String.valueOf(countdown));
                        }
                    }
                });
                Thread.sleep(1000L);
                videoPlayerActivity.countdown--;
                // Example: a countdown of 3 shows 3, 2 and 1, sets adShown on the third tick and
                // hides the view on the next post.
                if (videoPlayerActivity.countdown == 0) {
                    videoPlayerActivity.adShown = true;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
