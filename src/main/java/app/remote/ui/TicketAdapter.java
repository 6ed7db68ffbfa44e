/*
 * Lists support tickets in a RecyclerView, showing the title, the description, the creation time
 * and a status text from getStatusText. Each row tap goes to TicketItemClickListener, which opens
 * the ticket screen. The listener interface has no methods, so the click listener casts it to the
 * type it needs.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

import app.model.Ticket;

public class TicketAdapter extends RecyclerView.Adapter {
    public List<Ticket> tickets;
    public TicketListener listener;

    public interface TicketListener {
    }

    public static class TicketViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public TextView status;
        public TextView time;
        public TextView title;

        /**
         * Views are found once per holder and reused as rows recycle; every bind sets all four
         * texts, so no value from an earlier ticket stays on screen.
         */
        public TicketViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.txt_title);
            this.description = (TextView) view.findViewById(R.id.description);
            this.time = (TextView) view.findViewById(R.id.txt_time);
            this.status = (TextView) view.findViewById(R.id.status);
        }
    }

    public TicketAdapter(List<Ticket> list, TicketListener listener) {
        this.tickets = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TicketViewHolder(LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_ticket, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TicketViewHolder viewHolder = (TicketViewHolder) holder;
        Ticket ticket = tickets.get(i);
        viewHolder.title.setText(ticket.title);
        viewHolder.description.setText(ticket.description);
        // The time shown is the createdAt string as stored, with no formatting.
        viewHolder.time.setText(ticket.createdAt);
        viewHolder.status.setText(ticket.getStatusText());
        // A new listener on every bind ties the tap to this ticket.
        viewHolder.itemView.setOnClickListener(new TicketItemClickListener(this, ticket));
    }

    @Override
    public int getItemCount() {
        return this.tickets.size();
    }
}
