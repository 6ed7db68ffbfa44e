package h.z0.listeners;

import app.ui.fragments.RegisterFragment;
import main.views.activities.MainActivity;

public class LoginFragmentCallback implements RegisterFragment.RegisterCallback {
    public final MainActivity activity;

    public LoginFragmentCallback(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onRegistered() {
        // The profile label is refreshed first, so it is current when the main fragment appears.
        MainActivity.updateProfileLabel(activity);
        MainActivity.showMainFragment(activity);
    }
}
