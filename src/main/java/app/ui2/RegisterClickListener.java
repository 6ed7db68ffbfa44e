/*
 * Switches from the forgot-password screen to registration. It saves "register" as the auth mode
 * in UserPrefs and replaces the current activity's main container with a new RegisterFragment.
 */
package app.ui2;

import android.view.View;

import ir.lithiumx57.podcast.R;

import app.storage.UserPrefs;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import main.LiApp;

public class RegisterClickListener implements View.OnClickListener {
    public final ForgotPasswordFragment fragment;

    public RegisterClickListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The mode is stored before the new fragment is created or committed.
        UserPrefs.saveAuth("register");
        FragmentManager fragmentManager = LiApp.currentActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces the content of R.id.main with RegisterFragment, which reports back through
        // OpenLoginCallback for this fragment.
        transaction.replace(R.id.main, new RegisterFragment(new OpenLoginCallback(fragment)));
        transaction.commit();
    }
}
