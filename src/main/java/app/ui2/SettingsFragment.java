/*
 * Shows the settings screen with two theme buttons. Opening it sets PopupHelper.currentTitle and
 * the static settingsOpen flag, then gives the current theme's button the bordered oval
 * background. Each button's listener stores its theme and recreates the activity.
 */
package app.ui2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ir.lithiumx57.podcast.R;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import main.LiApp;

public class SettingsFragment extends Fragment {
	public Button lightButton;
	public Button darkButton;

	@NonNull
	@Override
	public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		PopupHelper.currentTitle = "settings";
		View v = inflater.inflate(R.layout.f_settings, container, false);

		PopupHelper.settingsOpen = true;
		lightButton = v.findViewById(R.id.light);
		darkButton = v.findViewById(R.id.dark);

		//border one of the theme buttons depending on the current theme
		Button activeButton = common.ui.view.theme.util.ThemeUtils.isLightTheme() ? lightButton : darkButton;
		Resources resources = LiApp.currentActivity.getResources();
		// A null theme loads the drawable without theme attributes. Only the active button's
		// background is replaced, and the other keeps its layout background.
		Drawable oval = androidx.core.content.res.ResourcesCompat.getDrawable(resources, R.drawable.row_oval_bordered, null);
		activeButton.setBackground(oval);

		//click actions
		lightButton.setOnClickListener(new LightThemeClickListener(this));
		darkButton.setOnClickListener(new DarkThemeClickListener(this));

		LayoutSizer.setSquareByWidth(3f, darkButton, lightButton);

		return v;
	}
}
