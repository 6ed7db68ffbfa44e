package app.ui2;

import ir.lithiumx57.podcast.R;

import app.storage.UserPrefs;

import app.ui.PopupHelper;

import main.LiApp;

/**
 * Dismisses the snackbar, saves auth as profile and opens ProfileFragment. Logging out there
 * returns to the register screen.
 */
public class OpenProfileCallback implements PopupHelper.ClickAction {
    public final RegisterFragment registerFragment;

    public OpenProfileCallback(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void onAction() {
        PopupHelper.dismissSnackbar();
        UserPrefs.saveAuth("profile");
        b.l.a.k fragmentManager=(b.l.a.k) LiApp.settings.m();
        b.l.a.r transaction=new b.l.a.a_2(fragmentManager);
        transaction.e(R.id.main,new ProfileFragment(new ReturnToRegisterCallback(registerFragment)));
        transaction.c();
    }
}
