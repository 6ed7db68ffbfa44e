/*
 * Click handler for the login screen's forgot-password link. It records the forgot-password auth
 * tag, then swaps the main container to a new forgot-password screen.
 */
package app.ui2;

import android.view.View;

import ir.lithiumx57.podcast.R;

import app.storage.UserPrefs;

import main.LiApp;

public class ForgotPasswordClickListener implements View.OnClickListener {
    public final LoginFragment loginFragment;

    public ForgotPasswordClickListener(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }


    @Override
    public void onClick(View v) {
        // The tag is stored before the transaction, so the saved value already matches the screen
        // about to be shown.
        UserPrefs.saveAuth("forgot_password");
        androidx.fragment.app.FragmentManager fragmentManager=LiApp.currentActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.main,new ForgotPasswordFragment());
        transaction.commit();
    }
}
