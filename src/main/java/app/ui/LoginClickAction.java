/*
 * Snackbar action used by the guest prompt in addEpisodeToCart. It opens MainActivity from the
 * current activity with the extra "mode" set to "login".
 */
package app.ui;

import android.content.Intent;

import main.LiApp;
import main.views.activities.MainActivity;

public final class LoginClickAction implements PopupHelper.ClickAction {
    @Override
    public void onAction() {
        Intent i = new Intent(LiApp.currentActivity, MainActivity.class);
        i.putExtra("mode", "login");
        LiApp.currentActivity.startActivity(i);
    }
}
