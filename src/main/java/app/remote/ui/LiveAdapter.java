/*
 * Lists Advertise entries as short rows that show the entry's path as the title and startedAt as
 * the time. Each bind attaches a LiveClickListener that holds this adapter and the bound entry.
 * The holder sets the row height once, when it is created, to a fraction of the screen height.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Advertise;
import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

public class LiveAdapter extends RecyclerView.Adapter {

    public List<Advertise> items;
    public LiveListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LiveViewHolder viewHolder = ((LiveViewHolder) holder);

        Advertise advertise = items.get(position);

        // The title view receives the path field, not a name field.
        viewHolder.title.setText(advertise.path);
        viewHolder.time.setText(advertise.startedAt);

        viewHolder.itemView.setOnClickListener(new LiveClickListener(this, advertise));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_live, parent, false));
    }

    public LiveAdapter(List<Advertise> items, LiveListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public static class LiveViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView time;

        public LiveViewHolder(View view) {

            super(view);

            time = (TextView) view.findViewById(R.id.txt_time);
            title = (TextView) view.findViewById(R.id.txt_title);

            LinearLayout container = (LinearLayout) view.findViewById(R.id.container);

            // Integer division by 14; for example, a 2340 px tall screen gives rows 167 px high.
            container.getLayoutParams().height = LiApp.getScreenHeight() / 14;

        }

    }

    public interface LiveListener {

    }

}
