/*
 * Binds Ticket items into row_ticket_2 rows: each bind fills title, two text lines and a status
 * label chosen from type and status, then attaches a TicketClickListener carrying that ticket.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Ticket;
import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

/**
 * Adapter for a ticket's answer rows. The status line depends on the type value.
 */
public class TicketAnswerAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference and read on each count and bind, so changes need a notify call before they
     * show.
     */
    public List<Ticket> items ;
    public TicketListener listener ;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns TicketViewHolder.
        TicketViewHolder viewHolder = (TicketViewHolder) holder;

        Ticket item = items.get(position) ;

        viewHolder.title.setText(item.title);
        viewHolder.description.setText(item.createdAt);
        viewHolder.time.setText(item.description);

        // A null type shows an empty status, and "admin" shows the admin label. Any other
        // type shows the user label with the status text in parentheses, e.g. status X gives
        // "شما ( X )". The null check comes first so equals is never called on null.
        viewHolder.status.setText(item.type == null ? "" : item.type.equals("admin") ? "ادمین" : new StringBuilder("شما ( ").append(item.getStatusText()).append(" )").toString());

        // A new listener each bind ties the tap to the ticket now in this row, not an earlier one
        // after recycling.
        viewHolder.itemView.setOnClickListener(new TicketClickListener(this , item));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false since RecyclerView adds the row itself; the context is
        // LiApp.currentActivity, not parent's.
        View v = LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_ticket_2 , parent , false) ;

        return new TicketViewHolder(v);
    }

    public TicketAnswerAdapter(List<Ticket> items, TicketListener listener) {

        this.items = items ;
        this.listener = listener ;

    }

    /**
     * Finds the four text views once per holder; binds only set their text.
     */
    public static class TicketViewHolder extends RecyclerView.ViewHolder{

        public TextView title ;
        public TextView description ;
        public TextView time ;
        public TextView status ;

        public TicketViewHolder(View view){

            super(view);

            title = (TextView) view.findViewById(R.id.txt_title);
            description = (TextView) view.findViewById(R.id.description);
            time = (TextView) view.findViewById(R.id.txt_time);
            status = (TextView) view.findViewById(R.id.status);

        }

    }

    /**
     * Has no methods. Taps only check that it is non-null.
     */
    public interface TicketListener{

    }

}
