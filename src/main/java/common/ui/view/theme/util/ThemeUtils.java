/*
 * Static helpers built on LiApp.currentActivity: a theme check against the stored preference,
 * colour lookups resolved against the current activity's theme, starting activities and viewing
 * files, and a yes/no confirm dialog. Every method except openFile needs currentActivity to be
 * set, since the colours, intents and dialogs are all built from it.
 */
package common.ui.view.theme.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;

import app.storage.UserPrefs;
import app.ui.ShareAction;
import ir.lithiumx57.podcast.R;
import main.LiApp;

public class ThemeUtils {

    public static boolean isLightTheme() {
        // Any stored value other than "dark", null included, counts as light; calling equals on
        // the literal avoids a null check.
        return !"dark".equals(UserPrefs.getTheme());
    }

    /**
     * The colour of the selected tab.
     */
    public static int getAccentColor() {
        return ResourcesCompat.getColor(LiApp.currentActivity.getResources(), R.color.activeTextColor, LiApp.currentActivity.getTheme());
    }

    /**
     * The colour as "#RRGGBB", for use in CSS.
     */
    public static String getCssColor(int colorRes) {
        int color = ResourcesCompat.getColor(LiApp.currentActivity.getResources(), colorRes, LiApp.currentActivity.getTheme());
        // The mask keeps only the low 24 bits, so alpha is dropped: 0x80336699 becomes "#336699".
        // %06X pads with zeros, so 0xFF0000FF gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static void startActivity(Class<?> cls) {
        LiApp.currentActivity.startActivity(new Intent(LiApp.currentActivity, cls));
    }

    /**
     * Opens the file in a viewer app through a file Uri (used before Android N).
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(file));
        context.startActivity(intent);
    }

    /**
     * A yes/no dialog whose yes runs the action.
     */
    public static void showConfirmDialog(String title, String message, final ShareAction action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LiApp.currentActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                action.share();
            }
        });
        // A null listener on the negative button only dismisses the dialog, so the action runs on
        // yes alone.
        builder.setNegativeButton("خیر", null);
        builder.show();
    }
}
