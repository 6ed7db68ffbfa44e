/*
 * Base class for the app's screens that keeps static state shared with LiApp in step. onCreate
 * applies the stored theme, copies LiApp's API client into a static field and records the activity
 * as LiApp.currentActivity, which onRestart records again. startActivity and finish add slide
 * animations. Permission answers are handed to PermissionHelper's pending callback, and a single
 * static listener is told whenever any subclass restarts.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.ApiClient;

import app.permission.PermissionHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.storage.UserPrefs;

import ir.lithiumx57.podcast.R;

import main.LiApp;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so all subclasses share one reference; it is reassigned from LiApp.apiClient every
     * time any subclass runs onCreate.
     */
    public static ApiClient api;

    @Override
    public void finish() {
        super.finish();
        // The animation is applied to the activity stored in LiApp.currentActivity, which onCreate
        // and onRestart set, and not through this reference.
        LiApp.currentActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is built in the chosen mode; any stored theme
        // other than "dark" gives day mode.
        AppCompatDelegate.setDefaultNightMode(UserPrefs.getTheme().equals("dark") ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        api=LiApp.apiClient;
        LiApp.currentActivity = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result whose code equals PermissionHelper.requestCount is handled; other codes
        // get just the super call.
        if (PermissionHelper.requestCount == requestCode) {
            // Only the first result is checked, so in a request for several permissions the first
            // one alone decides grant or denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.pendingCallback.onGranted();
            } else {
                String permissionName = permissions.length > 0 ? permissions[0] : "";
                // A denial is recorded as true under the first permission's name in the private
                // "GENERIC_PREFERENCES" file; apply writes it asynchronously.
                SharedPreferences prefs = getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(permissionName, true);
                editor.apply();
                PermissionHelper.pendingCallback.onDenied();
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Opens with the reverse slide of the one finish() uses.
        LiApp.currentActivity.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back from the stopped state makes this the current activity again, so helpers
        // that use LiApp.currentActivity act on it.
        LiApp.currentActivity = this;
        if (resumeListener != null)
            resumeListener.onResume();
    }

    /**
     * The layout must contain a TextView with id back; tapping it finishes the current activity.
     */
    public void bindBackButton() {
        final TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LiApp.currentActivity.finish();
                LiApp.currentActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }
    /**
     * One static listener serves every activity and stays set until it is replaced or cleared.
     */
    public static ResumeListener resumeListener;

    public interface ResumeListener {
        void onResume();
    }
}
