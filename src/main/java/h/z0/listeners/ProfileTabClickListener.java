/*
 * Profile tab handler for the main activity. It resets all tab colours, accents the profile tab,
 * then branches on UserPrefs.isGuest. Signed-in users get MainActivity.showProfile. Guests get a
 * screen chosen from the stored "auth" preference: the register and forgot-password fragments are
 * swapped into R.id.main here, and every other value goes to showLogin.
 */
package h.z0.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.storage.UserPrefs;
import app.ui2.ForgotPasswordFragment;
import app.ui2.RegisterFragment;
import common.ui.view.theme.util.ThemeUtils;
import ir.lithiumx57.podcast.R;

import main.views.activities.MainActivity;

/**
 * Profile tab. Guests get the last saved auth screen; signed-in users get the profile.
 */
public class ProfileTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ProfileTabClickListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        MainActivity.resetTabs(activity);
        activity.profileText.setTextColor(ThemeUtils.getAccentColor());
        activity.profileIcon.setTextColor(ThemeUtils.getAccentColor());
        if (UserPrefs.isGuest()) {
            // the last auth screen the user was on is restored
            String authMode = UserPrefs.prefs.getString("auth", "login");
            Fragment fragment;
            FragmentTransaction transaction;
            if (authMode.equals("register")) {
                // RegisteredCallback lets a successful registration go straight on to the profile
                // with an updated label.
                fragment = new RegisterFragment(new RegisteredCallback(activity));
                activity.profileIcon.setTextColor(ThemeUtils.getAccentColor());
                activity.profileText.setTextColor(ThemeUtils.getAccentColor());
                transaction = activity.getSupportFragmentManager().beginTransaction();
            } else {
                if (!authMode.equals("forgot_password")) {
                    // showLogin does its own screen change, so the shared transaction below is
                    // skipped.
                    activity.showLogin();
                    return;
                }
                fragment = new ForgotPasswordFragment();
                transaction = activity.getSupportFragmentManager().beginTransaction();
            }
            // Only the register and forgot-password branches reach here, both with fragment and
            // transaction set.
            transaction.replace(R.id.main, fragment);
            transaction.commit();
        }else {
            MainActivity.showProfile(activity);
        }
    }
}
