/*
 * Ticket adapter listener that keeps the tickets activity given at construction in a final field.
 */
package h.z0.listeners;

import app.remote.ui.TicketAdapter;
import main.views.activities.TicketsActivity;

public class TicketsAdapterListener implements TicketAdapter.TicketListener {
    public final TicketsActivity ticketsActivity;

    public TicketsAdapterListener(TicketsActivity ticketsActivity) {
        this.ticketsActivity = ticketsActivity;
    }
}
