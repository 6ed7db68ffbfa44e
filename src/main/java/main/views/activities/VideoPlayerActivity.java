/*
 * Plays an optional video advert and then an episode video. playAdVideo reads the last 'video' row
 * from the advertises table, streams it from siteUrl, and starts a countdown thread. With no
 * advert row, it goes straight to startEpisodeVideo. startEpisodeVideo adds a media controller,
 * hides the skip bar, and starts VideoPlayerSetupRunnable on a background thread with an
 * AdListener. The static path, name and ids are shared with static helpers for copying,
 * downloading and deleting the local "temp.mp4". That file is deleted when playback completes and
 * when the activity is destroyed.
 */
package main.views.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.ui.FileCopier;
import app.ui.FileUtils;
import app.ui.PopupHelper;
import app.ui.BaseActivity;

import h.z0.listeners.VideoPlayerSkipListener;
import h.z0.listeners.VideoPlayerCountdownRunnable;
import h.z0.listeners.VideoDownloadCallback;
import h.z0.listeners.VideoPlayerSetupRunnable;

import ir.lithiumx57.podcast.R;

import main.LiApp;

public class VideoPlayerActivity extends BaseActivity {
    public VideoView videoView;
    public MediaController mediaController;
    /**
     * Static, so the static helpers such as getTempPath and downloadVideo read the values of the
     * most recently created player.
     */
    public static String videoPath;
    public static String episodeName;
    public LinearLayout skipAddLayout;
    public TextView timerView;
    /**
     * Countdown starts at 7. The activity, and with it this field, is passed to
     * VideoPlayerCountdownRunnable.
     */
    public int countdown = 7;
    public boolean adShown = false;
    /**
     * Null until an advert row provides a path, which decides between the advert and the episode
     * in playAdVideo.
     */
    public String videoUrl = null;
    public static int productId;
    public static int episodeId;
    public boolean skipEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // getExtras() must be non-null here. A launch without extras throws before any view is set
        // up.
        videoPath = getIntent().getExtras().getString("path");
        episodeName = getIntent().getExtras().getString("episode");
        productId = getIntent().getExtras().getInt("product_id");
        episodeId = getIntent().getExtras().getInt("episode_id");
        videoView = (VideoView) findViewById(R.id.video_player);
        skipAddLayout = (LinearLayout) findViewById(R.id.skip_add);
        timerView = (TextView) findViewById(R.id.timer);

        skipAddLayout.setOnClickListener(new VideoPlayerSkipListener(this));
        playAdVideo();
    }


    /**
     * Copies videoPath into temp.mp4 in the app's temp directory and returns that path. On any
     * copy failure it returns "", so callers must check for the empty string before playing.
     */
    public static String getTempPath() {
        String path = LiApp.getTempDirectory() + "temp.mp4";
        try {
            FileCopier.copy(videoPath, path);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return path;
    }

    public static void downloadVideo(VideoPlayerActivity activity) {
        // The file name is built from the static ids. Product 12, episode 3 gives "12_3.mp4", and
        // the download is reported to a VideoDownloadCallback for this activity.
        String filename = productId + "_" + episodeId + ".mp4";
        FileUtils.download(episodeName, filename, new VideoDownloadCallback(activity));
    }

    public static void deleteTempVideo(VideoPlayerActivity activity) {
        // Deletes by the same "temp.mp4" name that getTempPath writes. The activity argument is
        // not used.
        FileUtils.deleteFile("temp.mp4");
    }

    public final void playAdVideo() {
        String path = null, type = null;
        SQLiteDatabase db = LiApp.cacheManager.getReadableDatabase();
        // Every row is read, but each one overwrites the last, so only the final 'video' advert
        // row is used.
        Cursor cursor = db.rawQuery("SELECT * FROM advertises where type='video'", null);
        if (cursor.moveToFirst()) {
            do {
                path = cursor.getString(cursor.getColumnIndex("path"));
                type = cursor.getString(cursor.getColumnIndex("type"));
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        if (path != null) {
            // A stored path "ads/a.mp4" becomes siteUrl + "/ads/a.mp4".
            videoUrl = LiApp.siteUrl + "/" + path;
        }

        // videoUrl is a field, so once an advert has been found, later calls replay that URL even
        // when the table no longer returns a row.
        if (videoUrl != null) {
            if (videoView != null) {
                videoView.pause();
                videoView = null;
                videoView = (VideoView) findViewById(R.id.video_player);

            }
            // The countdown runs on its own thread while the advert streams.
            Thread counterThread = new Thread(new VideoPlayerCountdownRunnable(this));
            counterThread.start();

            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
            videoView.start();
        } else {
            // With no advert, playback goes straight to the episode, with no countdown and no skip
            // bar.
            startEpisodeVideo();
        }
    }

    /**
     * Needs skipAddLayout set by onCreate. It refinds the VideoView either way and attaches a new
     * MediaController on each call.
     */
    public final void startEpisodeVideo() {
        MediaController controller;
        if (videoView != null) {
            videoView.pause();
            videoView = null;
            videoView = (VideoView) findViewById(R.id.video_player);

            controller = new MediaController(this);
        } else {
            videoView = (VideoView) findViewById(R.id.video_player);
            controller = new MediaController(this);

        }
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setKeepScreenOn(true);
        skipAddLayout.setVisibility(View.GONE);
        // The preparing message is shown before the setup thread starts. Clearing it is left to
        // that thread's path.
        PopupHelper.showSnackbar((RelativeLayout) findViewById(R.id.container), "در حال آماده سازی ... لطفا صبر کنید");

        AdCallback callback = new AdListener(this);
        // Setup runs on a background thread so that preparing the episode does not block the UI
        // thread.
        Thread videoThread = new Thread(new VideoPlayerSetupRunnable(this, callback));
        videoThread.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Removes the temp copy as soon as the episode finishes.
                deleteTempVideo(VideoPlayerActivity.this);
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public static void restartAdVideo(VideoPlayerActivity activity) {
        activity.playAdVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback whenever the screen leaves the foreground, so returning needs a new play
        // call.
        videoView.stopPlayback();
    }

    @Override
    public void onDestroy() {
        // Deletes the temp copy before the superclass teardown, which covers exits where playback
        // never completed.
        FileUtils.deleteFile("temp.mp4");
        super.onDestroy();
    }


    public interface AdCallback {
    }
}
