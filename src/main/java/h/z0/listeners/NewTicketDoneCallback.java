/*
 * A popup action that calls NewTicketActivity.submitTicket. It reaches the activity through the
 * parent NewTicketResultCallback and keeps no reference of its own.
 */
package h.z0.listeners;

import app.ui.PopupHelper;
import main.views.activities.NewTicketActivity;

public class NewTicketDoneCallback implements PopupHelper.ClickAction {
    public final NewTicketResultCallback parent;

    public NewTicketDoneCallback(NewTicketResultCallback parent1) {
        parent = parent1;
    }

    @Override
    public void onAction() {
        NewTicketActivity.submitTicket(parent.activity);
    }
}
