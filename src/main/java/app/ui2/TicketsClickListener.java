/*
 * Click listener that opens TicketsActivity from LiApp.currentActivity. The ProfileFragment passed
 * in is neither stored nor used.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.TicketsActivity;

public class TicketsClickListener implements View.OnClickListener {
    public TicketsClickListener(ProfileFragment profileFragment) {
    }

    @Override
    public void onClick(View v) {
        LiApp.currentActivity.startActivity(new Intent(LiApp.currentActivity, TicketsActivity.class));
    }
}
