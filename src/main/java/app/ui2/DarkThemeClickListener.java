/*
 * Stores the dark theme and recreates the current activity. A click while dark is already stored
 * does nothing.
 */
package app.ui2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import app.storage.UserPrefs;

import main.LiApp;

public class DarkThemeClickListener implements View.OnClickListener {
	@Override
	public void onClick (View v) {
		if (UserPrefs.getTheme().equals("dark")) {
			return;
		}

		Activity activity = LiApp.currentActivity;
		SharedPreferences.Editor editor = UserPrefs.prefs.edit();
		editor.putString("theme", "dark");
		// apply updates the in-memory preferences at once, so recreate already sees the new theme.
		editor.apply();
		activity.recreate();
	}

	public DarkThemeClickListener(SettingsFragment fragment) {
	}
}
