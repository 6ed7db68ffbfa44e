/*
 * ProfileFragment logout listener that returns the held MainActivity to a guest state: it
 * refreshes the login label, then shows the login screen.
 */
package h.z0.listeners;

import app.ui2.ProfileFragment;
import main.views.activities.MainActivity;

public class LogoutCallback implements ProfileFragment.LogoutListener {
    public final MainActivity activity;

    public LogoutCallback(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onLogout() {
        // After logout the profile label is refreshed before the login screen is shown.
        MainActivity.refreshLoginLabel(activity);
        activity.showLogin();
    }
}
