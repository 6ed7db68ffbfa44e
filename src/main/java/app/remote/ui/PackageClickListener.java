/*
 * On a tap, opens the package dialog through PackagesActivity.showPackageDialog, passing the
 * activity held by the adapter's listener and the tapped item.
 */
package app.remote.ui;

import android.view.View;

import h.z0.listeners.PackagesCallback;
import app.model.PackageItem;
import main.views.activities.PackagesActivity;

public class PackageClickListener implements View.OnClickListener {

    public final PackageAdapter adapter;
    public final PackageItem item;

    public PackageClickListener(PackageAdapter adapter, PackageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        PackageAdapter.PackageListener listener = adapter.listener;

        // The listener must be a PackagesCallback or a ClassCastException is thrown; a null
        // listener passes the cast and then throws NullPointerException when activity is read.
        PackagesActivity.showPackageDialog(((PackagesCallback)listener).activity, item);

    }

}
