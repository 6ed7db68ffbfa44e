/*
 * Runs when the audio dialog is cancelled. It pauses the player and deletes temp.mp3, then
 * dismisses the dialog and clears its field. The null checks let it run when either one is already
 * gone.
 */
package app.ui2;

import android.content.DialogInterface;

import app.ui.FileUtils;

import main.LiApp;

public class PlayerCancelListener implements DialogInterface.OnCancelListener {
	public final MyOwnFragment fragment;

	@Override
	public void onCancel (DialogInterface dialog) {
		if (fragment.mediaPlayer != null) {
			fragment.mediaPlayer.pause();
			FileUtils.deleteFile(LiApp.getTempDirectory() + "temp.mp3");
		}
		if (fragment.playerDialog != null) {
			fragment.playerDialog.dismiss();
			fragment.playerDialog = null;
		}
	}

	public PlayerCancelListener(MyOwnFragment fragment) {
		this.fragment = fragment;
	}
}
