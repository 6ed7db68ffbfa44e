package h.z0.listeners;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.NewTicketActivity;
import main.views.activities.TicketsActivity;

/**
 * Opens the new-ticket screen; the activity argument is not kept.
 */
public class NewTicketClickListener implements View.OnClickListener {

    public NewTicketClickListener(TicketsActivity ticketsActivity) {
    }

    @Override
    public void onClick(View view) {
        // Started from the application-wide context, not from the tickets activity.
        LiApp.settings.startActivity(new Intent(LiApp.settings, NewTicketActivity.class));
    }
}
