/*
 * Asks for one runtime permission. Below Android M, or when the permission is already granted, it
 * reports success at once; otherwise it shows a dialog with message and waits. Yes leads to either
 * a rationale dialog or a system permission request, and No reports denial. The callback is kept
 * in a static field, so a new call replaces the callback of any earlier one.
 */
package app.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.BaseActivity;

import main.LiApp;

public class PermissionHelper {
    public static PermissionHelper instance;
    /**
     * rationale is the text of the second dialog and message the body of the first. Both are read
     * when their dialog is built, so set them before calling requestPermission.
     */
    public String rationale = "";
    public String message = "";
    /**
     * Overwritten by every requestPermission call. The No button reads this field rather than the
     * argument, so it denies whichever request came last.
     */
    public static PermissionCallback pendingCallback;
    /**
     * Serves as the request code of the system request and goes up by one each time the rationale
     * dialog appears. Example: after one rationale, the next direct request uses code 2.
     */
    public static int requestCount = 1;

    public void requestPermission(final String permission, PermissionCallback callback) {
        pendingCallback = callback;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }

        if (LiApp.currentActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(LiApp.currentActivity);
        builder.setTitle("اجازه دسترسی");
        builder.setMessage(message);
        builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Checked again because the permission may have been granted while the dialog was
                // open; if it has been, the click does nothing more.
                if (ContextCompat.checkSelfPermission(LiApp.currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    BaseActivity activity = LiApp.currentActivity;
                    // The rationale dialog is shown when the stored flag and the system's rationale state differ
                    boolean showRationale = activity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE).getBoolean(permission, false) != activity.shouldShowRequestPermissionRationale(permission);
                    // Example: a stored flag of false and a system answer of true give true, so
                    // the rationale dialog shows; if both are false, the system request goes out
                    // directly.
                    if (showRationale) {
                        requestCount++;
                        AlertDialog.Builder builder = new AlertDialog.Builder(LiApp.currentActivity);
                        builder.setMessage(rationale);
                        builder.setCancelable(false);
                        builder.setPositiveButton("بله", new RationaleClickListener(PermissionHelper.this));
                        builder.setNegativeButton("لغو کردن", null);
                        builder.show();
                        return;
                    }
                    ActivityCompat.requestPermissions(LiApp.currentActivity, new String[]{permission}, requestCount);
                }
            }
        });
        builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                pendingCallback.onDenied();
            }
        });
        builder.show();
    }
}
