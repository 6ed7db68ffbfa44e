/*
 * Started by showPlayer on a worker thread for kind 3 episodes. It copies the episode through
 * getTempPath into the temp directory, copies that again to temp.pdf in the podcast directory, and
 * asks another app to view it. Exceptions are only printed, and the user sees nothing.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.model.OwnedEpisode;
import main.LiApp;
import app.ui.FileUtils;

public class OpenPdfTask implements Runnable {
	public final MyOwnFragment fragment;
	public final OwnedEpisode episode2;
	public final String episodeToPlay;

	@Override
	public void run () {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String tempPath = MyOwnFragment.getTempPath(fragment, episode2, episodeToPlay);
			//requires android 7
			String target = LiApp.podCastDirectory + File.separator + "temp.pdf";
			try {
				FileUtils.copy(new File(tempPath), new File(target));

				File pdfFile = new File(target);
				// From Android 7 a file URI handed to another app throws. So a content URI is
				// built from the FileProvider registered under the package name plus ".provider",
				// and the viewer gets read permission on it.
				Uri uriToFile = FileProvider.getUriForFile(LiApp.currentActivity,
						LiApp.currentActivity.getPackageName() + ".provider", pdfFile);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uriToFile);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				fragment.startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				String tempPath = MyOwnFragment.getTempPath(fragment, episode2, episodeToPlay);
				String finalPath = LiApp.podCastDirectory + File.separator + "temp.pdf";
				FileUtils.copy(new File(tempPath), new File(finalPath));
				// Below Android 7, ThemeUtils.openFile receives the copied file directly.
				common.ui.view.theme.util.ThemeUtils.openFile(LiApp.currentActivity, new File(finalPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public OpenPdfTask(MyOwnFragment fragment, OwnedEpisode episode2, String episodeToPlay) {
		this.fragment = fragment;
		this.episode2 = episode2;
		this.episodeToPlay = episodeToPlay;
	}
}
