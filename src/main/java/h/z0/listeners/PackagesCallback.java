/*
 * A package listener that only stores its PackagesActivity and adds no behavior of its own.
 */
package h.z0.listeners;

import app.remote.ui.PackageAdapter;
import main.views.activities.PackagesActivity;

public class PackagesCallback implements PackageAdapter.PackageListener {
    public final PackagesActivity activity;

    public PackagesCallback(PackagesActivity activity1) {
        activity = activity1;
    }
}
