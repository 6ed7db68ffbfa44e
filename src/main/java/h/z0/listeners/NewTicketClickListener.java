/*
 * Opens the new ticket screen on click and keeps no state: the tickets activity given to the
 * constructor is dropped.
 */
package h.z0.listeners;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.NewTicketActivity;
import main.views.activities.TicketsActivity;

public class NewTicketClickListener implements View.OnClickListener {

    public NewTicketClickListener(TicketsActivity ticketsActivity) {
    }

    @Override
    public void onClick(View view) {
        // Started from the current activity, not from the tickets activity.
        LiApp.currentActivity.startActivity(new Intent(LiApp.currentActivity, NewTicketActivity.class));
    }
}
