/*
 * Snackbar action for guests. It dismisses the snackbar, records "login" with UserPrefs.saveAuth,
 * then replaces whatever is in R.id.main on the current activity with a new LoginFragment.
 */
package app.ui2;

import app.storage.UserPrefs;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import main.LiApp;

public class OpenLoginAction implements PopupHelper.ClickAction {
	public final MyOwnFragment fragment;

	@Override
	public void onAction () {
		PopupHelper.dismissSnackbar();
		UserPrefs.saveAuth("login");
		androidx.fragment.app.FragmentManager manager = LiApp.currentActivity.getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.main, new LoginFragment());
		transaction.commit();
	}

	public OpenLoginAction(MyOwnFragment fragment) {
		this.fragment = fragment;
	}
}
