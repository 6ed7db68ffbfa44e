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
		// Launches FavoritesActivity with LiApp.settings as the context.
		LiApp.settings.startActivity(new Intent(LiApp.settings, FavoritesActivity.class));
	}
}
