/*
 * Starts the payment screen for buying a package from the wallet, with three extras: type
 * "package", withWallet true and the package id as text. The package, and the packages activity
 * that starts the intent, are fixed at construction.
 */
package h.z0.listeners;

import android.content.Intent;
import android.view.View;

import app.model.PackageItem;
import main.LiApp;
import main.views.activities.PackagesActivity;
import main.views.activities.PaymentActivity;

public class PackageWalletPaymentClickListener implements View.OnClickListener {
    public final PackageItem packageItem;
    public final PackagesActivity packagesActivity;

    public PackageWalletPaymentClickListener(PackagesActivity packagesActivity, PackageItem packageItem) {
        this.packagesActivity = packagesActivity;
        this.packageItem = packageItem;
    }

    @Override
    public void onClick(View v) {
        // The intent's context is the app-wide current activity, while startActivity is called on
        // the packages activity.
        Intent intent = new Intent(LiApp.currentActivity, PaymentActivity.class);
        intent.putExtra("type", "package");
        intent.putExtra("withWallet", true);
        // Concatenating with "" makes the extra a String; a null id becomes "null".
        intent.putExtra("package_id", "" + packageItem.id);
        packagesActivity.startActivity(intent);
    }
}
