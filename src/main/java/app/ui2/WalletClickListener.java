/*
 * Click listener that opens WalletActivity from LiApp.currentActivity with no extras. The
 * ProfileFragment argument is ignored.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.WalletActivity;

public class WalletClickListener implements View.OnClickListener {
    public WalletClickListener(ProfileFragment profileFragment) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(LiApp.currentActivity, WalletActivity.class);
        LiApp.currentActivity.startActivity(intent);
    }
}
