/*
 * Reads LiApp.currentActivity only at tap time, so an activity must be current then.
 */
package app.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import main.LiApp;

/**
 * The rationale dialog's yes: opens this app's settings page, where the permission can be given by
 * hand.
 */
public class RationaleClickListener implements DialogInterface.OnClickListener {
    public final PermissionHelper helper;

    public RationaleClickListener(PermissionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URI scheme is package and its part the activity's package name, which is how the
        // details screen picks the app; dialog and which are not read.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", LiApp.currentActivity.getPackageName(), null));
        LiApp.currentActivity.startActivity(intent);
    }
}
