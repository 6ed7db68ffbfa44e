/*
 * Click handler that pairs a TicketAnswerAdapter with one Ticket; its only effect on a click is to
 * check that the adapter's listener is present.
 */
package app.remote.ui;

import android.view.View;

import app.model.Ticket;

public class TicketClickListener implements View.OnClickListener{

    public final TicketAnswerAdapter adapter;
    public final Ticket item;

    public TicketClickListener(TicketAnswerAdapter adapter, Ticket item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // Only requires that a listener is set
        TicketAnswerAdapter.TicketListener listener = adapter.listener;
        // Throwing a null reference raises a NullPointerException.
        if (listener == null)
            throw null;

    }

}
