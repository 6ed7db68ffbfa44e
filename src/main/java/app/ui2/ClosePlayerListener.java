/*
 * Handles the close button of the audio dialog: it pauses the player, deletes temp.mp3 from the
 * temp directory, dismisses the dialog and clears the fragment's reference to it.
 */
package app.ui2;

import android.view.View;

import app.ui.FileUtils;

import main.LiApp;

public class ClosePlayerListener implements View.OnClickListener{
	public final MyOwnFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.mediaPlayer.pause();
		FileUtils.deleteFile(LiApp.getTempDirectory() + "temp.mp3");
		fragment.playerDialog.dismiss();
		fragment.playerDialog = null;
	}

	public ClosePlayerListener(MyOwnFragment fragment) {
		this.fragment = fragment;
	}
}
