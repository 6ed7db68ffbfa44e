/*
 * RegisterFragment listener that, once registration succeeds, updates the held MainActivity's
 * login label and then switches it to the profile screen.
 */
package h.z0.listeners;

import app.ui2.RegisterFragment;
import main.views.activities.MainActivity;

public class RegisteredCallback implements RegisterFragment.OnRegisteredListener {
    public final MainActivity activity;

    public RegisteredCallback(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onRegistered() {
        // The profile label is refreshed first, so it is current when the main fragment appears.
        MainActivity.refreshLoginLabel(activity);
        MainActivity.showProfile(activity);
    }
}
