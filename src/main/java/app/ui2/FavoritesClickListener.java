/*
 * Opens the favorites screen when a profile view is clicked, starting the favorites activity from
 * whichever activity the app records as current.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.FavoritesActivity;

public class FavoritesClickListener implements View.OnClickListener {
	public FavoritesClickListener(ProfileFragment profileFragment) {
	}

	@Override
	public void onClick(View v) {
		// Launches FavoritesActivity with LiApp.currentActivity as the context.
		LiApp.currentActivity.startActivity(new Intent(LiApp.currentActivity, FavoritesActivity.class));
	}
}
