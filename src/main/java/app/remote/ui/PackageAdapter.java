/*
 * Binds PackageItem title, description and price into row_package rows and attaches a
 * PackageClickListener for each item. Unlike the other adapters, it always plays a scale animation
 * on every bind, with no flag to turn it off. One ScaleAnimation instance is shared by all rows.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PackageItem;
import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

public class PackageAdapter extends RecyclerView.Adapter {

    public List<PackageItem> packages;
    public PackageListener listener;

    /**
     * Scales from 0 to full size on both axes around the view's center. Being shared, it is
     * re-timed and restarted on whichever row was bound last.
     */
    public ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    @Override
    public int getItemCount() {
        return packages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PackageViewHolder viewHolder = (PackageViewHolder) holder;

        PackageItem item = packages.get(position);

        viewHolder.title.setText(item.title);
        viewHolder.description.setText(item.description);
        viewHolder.price.setText(item.price);

        viewHolder.itemView.setOnClickListener(new PackageClickListener(this, item));

        View view = viewHolder.itemView;

        // Runs on every bind, including when recycled rows are rebound during scrolling.
        animation.setDuration(400);
        view.setAnimation(animation);
        view.startAnimation(animation);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_package, parent, false);

        // The holder gets null for its listener argument; taps are wired per item in
        // onBindViewHolder.
        return new PackageViewHolder(view, null);

    }

    public PackageAdapter(List<PackageItem> items, PackageListener listener) {

        this.packages = items;
        this.listener = listener;

    }

    public static class PackageViewHolder extends RecyclerView.ViewHolder {

        public TextView title  ;
        public TextView description  ;
        public TextView price  ;

        public PackageViewHolder(View view, PackageClickListener listener) {

            super(view);

            title = (TextView) view.findViewById(R.id.txt_title);
            description = (TextView) view.findViewById(R.id.description);
            price = (TextView) view.findViewById(R.id.price);

        }

    }



    /**
     * Marker type with no methods; PackageClickListener casts it to PackagesCallback.
     */
    public interface PackageListener{

    }

}
