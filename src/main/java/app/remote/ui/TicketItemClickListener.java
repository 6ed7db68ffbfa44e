/*
 * Opens NewTicketActivity for a tapped ticket and passes its id under the extra "id". The intent
 * is built with the app's current activity as context but started from the ticketsActivity of the
 * adapter's listener, which must be a TicketsAdapterListener or the cast throws
 * ClassCastException.
 */
package app.remote.ui;

import android.content.Intent;
import android.view.View;

import h.z0.listeners.TicketsAdapterListener;

import main.LiApp;
import main.views.activities.NewTicketActivity;

import app.model.Ticket;

public class TicketItemClickListener implements View.OnClickListener {
    public final Ticket ticket;
    public final TicketAdapter adapter;

    public TicketItemClickListener(TicketAdapter adapter, Ticket ticket) {
        this.adapter = adapter;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View view) {
        TicketAdapter.TicketListener listener = this.adapter.listener;
        Ticket clickedTicket = this.ticket;

        TicketsAdapterListener ticketsListener = (TicketsAdapterListener) listener;
        Intent intent = new Intent(LiApp.currentActivity, NewTicketActivity.class);
        intent.putExtra("id", clickedTicket.id);
        ticketsListener.ticketsActivity.startActivity(intent);
    }
}
