/*
 * Runs on a worker thread to copy an episode file to a fixed temp path, swap the activity's shared
 * MediaPlayer for a fresh one that plays the copy, and wire up the player dialog's controls. It
 * reads and replaces activity.mediaPlayer, which ProductActivity, its ProgressTask and every
 * listener set here also read, so the old player is paused and released before the new one is
 * built. Copying and preparing block this thread, while all view work is posted with
 * runOnUiThread. If preparing throws, the source file is deleted and the storage-permission flow
 * starts again for the same episode and list position.
 */
package main.views.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.Episode;
import app.ui.FileUtils;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import java.io.IOException;
import java.util.Timer;

import main.LiApp;

/**
 * Copies the episode to a temporary file and plays it inside the player dialog.
 */
class DownloadAndPlayTask implements Runnable {

        /**
         * The view references all belong to the player dialog that showPlayer inflates; the task
         * only sets text and listeners on them and never creates or removes views.
         */
        private final ProductActivity activity;
        private final String path;
        private final Episode episode;
        private final TextView playButton;
        private final SeekBar seekBar;
        private final TextView fullTimeLabel;
        private final TextView nextButton;
        private final TextView prevButton;
        private final TextView currentTimeLabel;
        /**
         * The episode's list position, used only to hand back to requestStoragePermission when
         * preparing the player fails.
         */
        private final int position;

        DownloadAndPlayTask(ProductActivity activity,
                            String path,
                            Episode episode,
                            TextView playButton,
                            SeekBar seekBar,
                            TextView fullTimeLabel,
                            TextView nextButton,
                            TextView prevButton,
                            TextView currentTimeLabel,
                            int position) {
            this.activity = activity;
            this.path = path;
            this.episode = episode;
            this.playButton = playButton;
            this.seekBar = seekBar;
            this.fullTimeLabel = fullTimeLabel;
            this.nextButton = nextButton;
            this.prevButton = prevButton;
            this.currentTimeLabel = currentTimeLabel;
            this.position = position;
        }

        @Override
        public void run() {

            // Blocking copy: s is the temp path, or an empty string when the episode type is not
            // 1, 2 or 3 or the copy threw.
            String s = ProductActivity.copyToTempFile(activity, path, episode);
            // The previous player is paused, released and cleared before the new one exists, so
            // only one MediaPlayer holds audio at a time; onCreate creates the first one so there
            // is always something to release on the first play.
            activity.mediaPlayer.pause();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
            try {
                Uri uri = Uri.parse(s);
                activity.mediaPlayer = new MediaPlayer();
                activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                activity.mediaPlayer.setDataSource(activity.getApplicationContext(), uri);
                // prepare() is synchronous and waits until the data source is ready, which is why
                // this task runs on its own thread and not on the UI thread.
                activity.mediaPlayer.prepare();
                activity.mediaPlayer.start();

                // When playback reaches the end, the button goes back to the play glyph and the
                // bar to 0; this listener is set after start(), so it also covers short files.
                activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        playButton.setText(R.string.fa_play);
                        seekBar.setProgress(0);

                    }
                });
                // Views may only be changed on the UI thread; getDuration() is in milliseconds, so
                // the bar's maximum and the progress values set later share that unit.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setText(R.string.fa_pause);
                        fullTimeLabel.setText(ProductActivity.formatTime(activity, activity.mediaPlayer.getDuration()));
                        seekBar.setMax(activity.mediaPlayer.getDuration());

                        playButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A single button toggles: it pauses and shows the play glyph
                                // while playing, otherwise it resumes and shows the pause glyph.
                                if (activity.mediaPlayer.isPlaying()) {
                                    activity.mediaPlayer.pause();
                                    playButton.setText(R.string.fa_play);
                                } else {
                                    playButton.setText(R.string.fa_pause);
                                    activity.mediaPlayer.start();
                                }
                            }
                        });
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skips 5000 ms ahead, e.g. from 62000 ms to 67000 ms, then moves
                                // the bar to the position read back right after the seek.
                                activity.mediaPlayer.seekTo(activity.mediaPlayer.getCurrentPosition() + 5 * 1000);
                                seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
                            }
                        });
                        prevButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rewinds 5000 ms, e.g. from 62000 ms to 57000 ms, and syncs the
                                // bar the same way.
                                activity.mediaPlayer.seekTo(activity.mediaPlayer.getCurrentPosition() - 5 * 1000);
                                seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
                            }
                        });
                        // A new Timer starts on each run; ProgressTask pushes the current position
                        // to the bar and the time label every 1000 ms, beginning at once.
                        Timer progressTimer = new Timer();
                        progressTimer.schedule(activity.new ProgressTask(seekBar, currentTimeLabel), 0, 1000);

                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                // Only user drags seek; updates from ProgressTask and the skip
                                // buttons report fromUser false, so they never feed back into
                                // another seek.
                                if (fromUser)
                                    activity.mediaPlayer.seekTo(progress);


                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                currentTimeLabel.setText(ProductActivity.formatTime(activity, activity.mediaPlayer.getCurrentPosition()));
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                currentTimeLabel.setText(ProductActivity.formatTime(activity, activity.mediaPlayer.getCurrentPosition()));
                            }
                        });
                    }
                });


                // The snackbar that showPlayer put up while preparing is removed once playback has
                // started.
                PopupHelper.dismissSnackbar();
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed prepare the file at the source path is deleted and permission is
                // requested again with this episode and position, on the current activity's UI
                // thread.
                FileUtils.deleteFile(path);
                LiApp.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProductActivity.requestStoragePermission(activity, episode, position);
                    }
                });
            }
            activity.mediaPlayer.start();
        }
    }
