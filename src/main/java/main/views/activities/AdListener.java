package main.views.activities;

public class AdListener implements VideoPlayerActivity.AdCallback {
    public final VideoPlayerActivity activity;

    public AdListener(VideoPlayerActivity activity) {

        this.activity = activity;
    }
}
