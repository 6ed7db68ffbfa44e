/*
 * An empty ticket listener that keeps no state and ignores its NewTicketActivity argument.
 */
package h.z0.listeners;

import app.remote.ui.TicketAnswerAdapter;
import main.views.activities.NewTicketActivity;

public class NewTicketCallback implements TicketAnswerAdapter.TicketListener {

    public NewTicketCallback(NewTicketActivity activity) {
    }

}
