/*
 * A PopupHelper click action that sends the user from a product screen to the main screen in login
 * mode.
 */
package h.z0.listeners;

import android.content.Intent;

import app.ui.PopupHelper;
import main.LiApp;
import main.views.activities.MainActivity;
import main.views.activities.ProductActivity;

public class LoginRedirectCallback implements PopupHelper.ClickAction {
    public final ProductActivity activity;

    public LoginRedirectCallback(ProductActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onAction() {
        // Opens MainActivity with mode "login", started through LiApp.currentActivity rather than the
        // product activity.
        Intent intent = new Intent(activity, MainActivity.class);
        // The key and value have to match what MainActivity reads from its intent.
        intent.putExtra("mode", "login");
        LiApp.currentActivity.startActivity(intent);
    }
}
