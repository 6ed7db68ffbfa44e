/*
 * Click handler for the new-ticket submit button. It passes the whole submission to
 * NewTicketActivity.submitTicket, using the activity captured at construction.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.NewTicketActivity;

public class NewTicketSubmitClickListener implements View.OnClickListener {
    public final NewTicketActivity activity;

    public NewTicketSubmitClickListener(NewTicketActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // Submits the ticket. NewTicketDoneCallback calls the same static method from a popup
        // action.
        NewTicketActivity.submitTicket(activity);
    }
}
