/*
 * Settings tab handler that clears tab highlighting on the held MainActivity and then asks it to
 * show the settings screen.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.MainActivity;

public class SettingsTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsTabClickListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // Tab colours are reset before settings are shown, so no tab stays accented.
        MainActivity.resetTabs(activity);
        activity.showSettings();
    }
}
