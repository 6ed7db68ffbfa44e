/*
 * Runnable that loads an owned episode from a local path into a fresh MediaPlayer stored on the
 * owning fragment, then wires the play, forward, rewind and seek controls to it. prepare() blocks
 * until the file is ready, and all view changes are posted to the UI thread through the current
 * activity. Every control listener reads owner.mediaPlayer when it fires, so it acts on whichever
 * player the fragment holds at that moment. A timer task from the owner refreshes the seek bar and
 * position text once per second.
 */
package app.ui2;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.OwnedEpisode;
import app.ui.FileUtils;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import java.io.IOException;
import java.util.Timer;

import main.LiApp;

public class PlayerPreparer implements Runnable {
	public final MyOwnFragment owner;
	public final OwnedEpisode episode;
	public final String url;
	public final TextView playButton;
	public final SeekBar seekBar;
	public final TextView durationView;
	public final TextView forwardButton;
	public final TextView rewindButton;
	public final TextView positionView;

	public PlayerPreparer(MyOwnFragment owner, OwnedEpisode episode, String url, TextView playButton, SeekBar seekBar, TextView durationView, TextView forwardButton, TextView rewindButton, TextView positionView) {
		this.owner = owner;
		this.episode = episode;
		this.url = url;
		this.playButton = playButton;
		this.seekBar = seekBar;
		this.durationView = durationView;
		this.forwardButton = forwardButton;
		this.rewindButton = rewindButton;
		this.positionView = positionView;
	}

	@Override
	public void run() {
		// Resolves the local file for this episode and url; url is used again only to delete the
		// file on failure.
		String path = MyOwnFragment.getTempPath(owner, episode, url);
		// Only one player is kept on the owner; the previous one is paused and released before
		// being replaced.
		if (owner.mediaPlayer != null) {
			owner.mediaPlayer.pause();
			owner.mediaPlayer.release();
			owner.mediaPlayer = null;
		}
		try {
			owner.mediaPlayer = new MediaPlayer();
			owner.mediaPlayer.setDataSource(path);
			// This prepare is synchronous, and a missing or unreadable file throws IOException
			// into the catch block.
			owner.mediaPlayer.prepare();
			// When playback ends naturally, the button goes back to the play glyph and the seek
			// bar display returns to 0.
			owner.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					playButton.setText(R.string.fa_play);
					seekBar.setProgress(0);
				}
			});
			LiApp.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					playButton.setText(R.string.fa_pause);
					// getDuration is in milliseconds, so the seek bar range, its progress and
					// seekTo all share that unit.
					durationView.setText(MyOwnFragment.formatTime(owner, owner.mediaPlayer.getDuration()));
					seekBar.setMax(owner.mediaPlayer.getDuration());

					// when clicked on play
					playButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (owner.mediaPlayer.isPlaying()) {
								owner.mediaPlayer.pause();
								playButton.setText(R.string.fa_play);
							} else {
								playButton.setText(R.string.fa_pause);
								owner.mediaPlayer.start();
							}
						}
					});

					forwardButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Jumps 5000 ms ahead, e.g. from 12000 ms to 17000 ms, then shows the
							// position read back from the player.
							owner.mediaPlayer.seekTo(owner.mediaPlayer.getCurrentPosition() + 5000);
							seekBar.setProgress(owner.mediaPlayer.getCurrentPosition());
						}
					});

					rewindButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Jumps 5000 ms back, e.g. from 12000 ms to 7000 ms.
							owner.mediaPlayer.seekTo(owner.mediaPlayer.getCurrentPosition() - 5000);
							seekBar.setProgress(owner.mediaPlayer.getCurrentPosition());
						}
					});

					// update progress every second
					new Timer().schedule(owner.new ProgressTimerTask(seekBar, positionView), 0, 1000);

					// on seek bar manual change
					seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// Only user drags seek the player. Programmatic setProgress calls from
							// the timer or the skip buttons also fire this callback and would
							// otherwise feed back into seekTo.
							if (fromUser) {
								owner.mediaPlayer.seekTo(progress);
							}
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							positionView.setText(MyOwnFragment.formatTime(owner, owner.mediaPlayer.getCurrentPosition()));
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							positionView.setText(MyOwnFragment.formatTime(owner, owner.mediaPlayer.getCurrentPosition()));
						}
					});
				}
			});
			// The UI runnable above is only queued at this point, so the snackbar may close before
			// the controls are wired.
			PopupHelper.dismissSnackbar();
		} catch (IOException e) {
			// The file identified by url is deleted, and storage permission is requested again on
			// the UI thread.
			FileUtils.deleteFile(url);
			LiApp.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyOwnFragment.requestStoragePermission(owner, episode);
				}
			});
			e.printStackTrace();
		}
		// Playback starts here on the calling thread, after the UI setup has been queued.
		owner.mediaPlayer.start();
	}
}
