/*
 * Runs when a permission request for an episode row is answered. On grant it builds the episode's
 * local file name. If that file is already in the podcast directory it opens it; if not, it
 * downloads the file there first and opens it on success. Audio goes to the in-activity player,
 * video to playVideo and PDF to openPdf. A denied request only shows a dismissible snackbar.
 */
package h.z0.listeners;

import java.io.File;

import app.model.Episode;
import app.ui.FileUtils;
import app.ui.PopupHelper;
import app.permission.PermissionCallback;
import main.LiApp;
import main.views.activities.ProductActivity;

public class FileOpenTask implements PermissionCallback {
    public final ProductActivity activity;
    public final Episode product;
    /**
     * Row index in activity.adapter, used to redraw that row after a download and passed on to the
     * player.
     */
    public final int position;

    public FileOpenTask(ProductActivity activity1, Episode product1, int position1) {
        activity = activity1;
        product = product1;
        position = position1;
    }

    @Override
    public void onGranted() {
        // Name is "<productId>_<episodeId>" plus an extension picked by type. For example,
        // product 12, episode 7, audio gives "12_7.mp3".
        String fileName = String.valueOf(activity.productId) + "_" + product.id;
        // 1 = audio, 2 = video, 3 = pdf
        if (product.type == 1) {
            fileName += ".mp3";
        } else if (product.type == 2) {
            fileName += ".mp4";
        } else if (product.type == 3) {
            fileName += ".pdf";
        } else {
            // Any other type has no file extension, so nothing is opened or downloaded.
            return;
        }
        // LiApp.podCastDirectory is read once here, and the existence check and every open call
        // below use this same string.
        String path = LiApp.podCastDirectory + File.separator + fileName;
        // Existence is the only check, so any file already at this path is opened with no network
        // call.
        if (new File(path).exists()) {
            if (product.type == 1) {
                activity.showPlayer(product, path, position);
            } else if (product.type == 3) {
                ProductActivity.openPdf(activity, path, product);
            } else {
                // Only type 2 reaches here, since other values returned earlier.
                ProductActivity.playVideo(activity, path, product);
            }
        } else {
            // The URL is siteUrl followed by path. The saved name matches path, so the
            // handlers below open the same file.
            FileUtils.download(LiApp.siteUrl + product.path, fileName, new FileUtils.DownloadCallback() {
                @Override
                public void onSuccess() {
                    // The index is set before notifyItemChanged so the redrawn row reads the new
                    // value.
                    product.index = 2;
                    activity.adapter.notifyItemChanged(position);
                    PopupHelper.showOkSnackbar(activity.container,
                            "\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f",
                            new PopupHelper.ClickAction() {
                        @Override
                        public void onAction() {
                            PopupHelper.dismissSnackbar();
                        }
                    });
                    // This repeats the earlier type branches in a different order, and each of the
                    // three accepted types reaches one of them.
                    if (product.type == 3) {
                        ProductActivity.openPdf(activity, path, product);
                    } else if (product.type == 2) {
                        ProductActivity.playVideo(activity, path, product);
                    } else if (product.type == 1) {
                        activity.showPlayer(product, path, position);
                    }
                }

                @Override
                public void onFailure() {
                    // On failure nothing is opened and product.index keeps its old value.
                    PopupHelper.showOkSnackbar(activity.container,
                            "\u062f\u0627\u0646\u0644\u0648\u062f \u0644\u063a\u0648 \u0634\u062f",
                            new PopupHelper.ClickAction() {
                        @Override
                        public void onAction() {
                            PopupHelper.dismissSnackbar();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDenied() {
        // A denial builds no file name and starts no download.
        PopupHelper.showOkSnackbar(activity.container, "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0644\u063a\u0648 \u0634\u062f",
                new PopupHelper.ClickAction() {
            @Override
            public void onAction() {
                PopupHelper.dismissSnackbar();
            }
        });
    }
}
