package h.z0.listeners;

import app.remote.ui.TicketAdapter2;
import main.views.activities.NewTicketActivity;

public class NewTicketCallback implements TicketAdapter2.TicketListener {

    /**
     * Adds no behaviour; the activity argument is not kept.
     */
    public NewTicketCallback(NewTicketActivity activity) {
    }

}
