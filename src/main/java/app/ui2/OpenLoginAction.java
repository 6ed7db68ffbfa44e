package app.ui2;

import app.storage.UserPrefs;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import main.LiApp;

public class OpenLoginAction implements PopupHelper.ClickAction {
	public final MyOwnFragment fragment;

	/**
	 * Marks "login" as the current page, then replaces the R.id.main container with a new
	 * LoginFragment.
	 */
	@Override
	public void onConfirm () {
		PopupHelper.dismissSnackbar();
		UserPrefs.setCurrentPage("login");
		b.l.a.k manager = (b.l.a.k) LiApp.currentActivity.m();
		b.l.a.r transaction = new b.l.a.a_2(manager);
		transaction.e(R.id.main, new LoginFragment());
		transaction.c();
	}

	public OpenLoginAction(MyOwnFragment fragment) {
		this.fragment = fragment;
	}
}
