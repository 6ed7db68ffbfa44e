/*
 * Either opens an episode file that is already on disk or downloads it first. The local name is
 * productId_episodeId plus an extension chosen by kind, inside the podcast directory. A successful
 * download shows a snackbar whose OK opens the player on that path. A failed download or a denied
 * permission only shows a snackbar that dismisses itself on OK.
 */
package app.ui2;

import java.io.File;

import app.model.OwnedEpisode;
import main.LiApp;
import app.ui.FileUtils;
import app.ui.PopupHelper;
import app.permission.PermissionCallback;

public class StoragePermissionCallback implements PermissionCallback {
	public final int productId;
	public final int episodeId;
	public final OwnedEpisode episode2;
	public final String url;
	public final MyOwnFragment fragment;

	@Override
	public void onGranted () {
		// For example, product 12 and episode 7 with kind 1 give 12_7.mp3. An unknown kind leaves
		// the name as 12_7, with no extension.
		String fileName = productId + "_" + episodeId;
		if (episode2.kind == 1) { //audio
			fileName = fileName + ".mp3";
		} else if(episode2.kind == 2) { //video
			fileName = fileName + ".mp4";
		} else if (episode2.kind == 3) { //pdf
			fileName = fileName + ".pdf";
		}
		String path = LiApp.podCastDirectory + File.separator + fileName;

		// Only existence is checked, not size or content.
		if (new File(path).exists()) {
			MyOwnFragment.showPlayer(fragment, episode2, path);
		} else {
			FileUtils.download(url, fileName, new FileUtils.DownloadCallback() {
				@Override
				public void onSuccess () {
					PopupHelper.showOkSnackbar(fragment.container, "دانلود با موفقیت انجام شد", new PopupHelper.ClickAction() {
						@Override
						public void onAction () {
							PopupHelper.dismissSnackbar();
							MyOwnFragment.showPlayer(fragment, episode2, path);
						}
					});
				}

				@Override
				public void onFailure () {
					PopupHelper.showOkSnackbar(fragment.container, "دانلود لغو شد", new PopupHelper.ClickAction() {
						@Override
						public void onAction () {
							PopupHelper.dismissSnackbar();
						}
					});
				}
			});
		}
	}

	@Override
	public void onDenied () {
		PopupHelper.showOkSnackbar(fragment.container, "درخواست لغو شد", new PopupHelper.ClickAction() {
			@Override
			public void onAction () {
				PopupHelper.dismissSnackbar();
			}
		});
	}

	public StoragePermissionCallback(MyOwnFragment myOwnFragment, int productId, int episodeId, OwnedEpisode episode2, String url) {
		this.fragment = myOwnFragment;
		this.productId = productId;
		this.episodeId = episodeId;
		this.episode2 = episode2;
		this.url = url;
	}
}
