/*
 * Register-link handler on the login screen. It saves the register auth tag and swaps to a
 * register screen whose completion is forwarded to this login screen's listener.
 */
package app.ui2;

import android.view.View;

import ir.lithiumx57.podcast.R;

import app.storage.UserPrefs;

import main.LiApp;

public class OpenRegisterClickListener implements View.OnClickListener {
    public final LoginFragment loginFragment;

    public OpenRegisterClickListener(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }


    @Override
    public void onClick(View v) {
        UserPrefs.saveAuth("register");
        androidx.fragment.app.FragmentManager fragmentManager=LiApp.currentActivity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction=fragmentManager.beginTransaction();
        // LoginCallbackForwarder keeps the login fragment being replaced, so its listener still
        // hears about the registration.
        transaction.replace(R.id.main,new RegisterFragment(new LoginCallbackForwarder(loginFragment)));
        transaction.commit();
    }
}
