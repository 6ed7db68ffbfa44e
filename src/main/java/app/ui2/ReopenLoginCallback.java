/*
 * OK action shown after a successful login. It dismisses the snackbar and replaces the main
 * container with a profile screen.
 */
package app.ui2;

import ir.lithiumx57.podcast.R;

import app.ui.PopupHelper;

import main.LiApp;

public class ReopenLoginCallback implements PopupHelper.ClickAction {
    public final LoginFragment loginFragment;

    public ReopenLoginCallback(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void onAction() {
        PopupHelper.dismissSnackbar();
        androidx.fragment.app.FragmentManager fragmentManager=LiApp.currentActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.main,
                new ProfileFragment(new ProfileFragment.LogoutListener() {
                    @Override
                    public void onLogout() {
                        LoginFragment.reopenLogin(loginFragment);
                    }
                }));
        transaction.commit();
    }
}
