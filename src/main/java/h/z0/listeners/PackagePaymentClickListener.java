package h.z0.listeners;

import android.content.Intent;
import android.view.View;

import app.model.PackageItem;
import main.LiApp;
import main.views.activities.PackagesActivity;
import main.views.activities.PaymentActivity;

/**
 * Opens payment for a single package, without the wallet option.
 */
public class PackagePaymentClickListener implements View.OnClickListener {
    public final PackageItem packageItem;
    public final PackagesActivity packagesActivity;

    public PackagePaymentClickListener(PackagesActivity packagesActivity, PackageItem packageItem) {
        this.packagesActivity = packagesActivity;
        this.packageItem = packageItem;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the current activity but started from the activity.
        Intent intent = new Intent(LiApp.currentActivity, PaymentActivity.class);
        intent.putExtra("type", "package");
        // Concatenating with "" makes the extra a String; a null id becomes "null".
        intent.putExtra("package_id", "" + packageItem.id);
        packagesActivity.startActivity(intent);
    }
}
