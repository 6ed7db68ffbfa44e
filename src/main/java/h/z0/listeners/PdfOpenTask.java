/*
 * Opens an episode's PDF in an external viewer. Both branches get a file from
 * ProductActivity.copyToTempFile, copy it to temp.pdf in the podcast directory and open that copy.
 * From API 24 it is shared through a FileProvider content URI; older versions use
 * ThemeUtils.openFile. Any failure is only logged.
 */
package h.z0.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.model.Episode;
import common.ui.view.theme.util.ThemeUtils;
import app.ui.FileUtils;
import main.LiApp;
import main.views.activities.ProductActivity;

public class PdfOpenTask implements Runnable {
    public final ProductActivity activity;
    public final String path;
    public final Episode product;

    public PdfOpenTask(ProductActivity activity1, String path1, Episode product1) {
        activity = activity1;
        path = path1;
        product = product1;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String filename = ProductActivity.copyToTempFile(activity, path, product);
            // The same temp.pdf name is used on every open, so each copy overwrites the last one.
            String filepath = LiApp.podCastDirectory + File.separator + "temp.pdf";
            try {
                FileUtils.copy(new File(filename), new File(filepath));
                File file = new File(filepath);
                // A FileProvider authority must match a provider declared for the app, here the
                // package name plus ".provider".
                String mNameAndName = LiApp.currentActivity.getPackageName() + ".provider";
                Uri uri = FileProvider.getUriForFile(LiApp.currentActivity, mNameAndName, file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // setFlags replaces any other flags, and the read grant lets the viewer open the
                // content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            try {
                String cacheFileName = ProductActivity.copyToTempFile(activity, path, product);
                String filepath = LiApp.podCastDirectory + File.separator + "temp.pdf";
                FileUtils.copy(new File(cacheFileName), new File(filepath));
                ThemeUtils.openFile(LiApp.currentActivity, new File(filepath));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
