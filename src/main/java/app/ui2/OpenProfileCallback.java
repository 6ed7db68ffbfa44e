/*
 * Snackbar action used after registration. It dismisses the snackbar, records the profile auth tag
 * and shows a profile screen whose logout reopens the register screen through
 * ReturnToRegisterCallback.
 */
package app.ui2;

import ir.lithiumx57.podcast.R;

import app.storage.UserPrefs;

import app.ui.PopupHelper;

import main.LiApp;

public class OpenProfileCallback implements PopupHelper.ClickAction {
    public final RegisterFragment registerFragment;

    public OpenProfileCallback(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void onAction() {
        PopupHelper.dismissSnackbar();
        UserPrefs.saveAuth("profile");
        androidx.fragment.app.FragmentManager fragmentManager=LiApp.currentActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();
        // The register fragment reference is kept only so that reopenRegister can use it on
        // logout.
        transaction.replace(R.id.main,new ProfileFragment(new ReturnToRegisterCallback(registerFragment)));
        transaction.commit();
    }
}
