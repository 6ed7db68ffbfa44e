/*
 * Binds OwnedEpisode items into row_search rows: each bind fills text, loads the image with
 * Picasso and attaches a fresh click listener that routes by type through
 * OwnedEpisodeClickListener. The list and listener are held by reference, and animation is decided
 * once per holder.
 */
package app.remote.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.OwnedEpisode;
import app.ui.AnimationHelper;
import app.ui.LayoutSizer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

/**
 * Adapter for the user's own episodes (the books tab), with a type label and image. A tap branches on the type.
 */
public class OwnedEpisodeAdapter extends RecyclerView.Adapter {
	
	
	
	/**
	 * Static and read in SearchViewHolder's constructor. Building any OwnedEpisodeAdapter overwrites it
	 * for every instance.
	 */
	public static boolean animate = false  ;
    /**
     * Held as passed and read on every count and bind, so changes to it must be followed by a
     * RecyclerView notify call to show.
     */
    public List<OwnedEpisode> items ;
    public SearchListener listener ;


    @Override
    public int getItemCount() {
        // A null list throws here, so items must be set before the RecyclerView asks.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns SearchViewHolder.
        SearchViewHolder viewHolder = (SearchViewHolder) holder;

        OwnedEpisode item = items.get(position);

        viewHolder.title.setText(item.title);
        // The description is parsed as HTML, so its markup is rendered rather than shown as text.
        viewHolder.description.setText(Html.fromHtml(item.description));
        viewHolder.speaker.setText(item.speaker);
        viewHolder.time.setText(item.time);
        viewHolder.type.setText(item.type);

        // Plain concatenation, so any separator between siteUrl and imagePath must be part of one
        // of them.
        RequestCreator imageRequest = Picasso.get().load(LiApp.siteUrl + item.image);
        // R.drawable.temp shows while the image loads; the null callback means load results are
        // not reported.
        imageRequest.placeholder(R.drawable.temp);
        imageRequest.into(viewHolder.image, null);

        // A new listener per bind, so a recycled row acts on its current item, not the one it
        // first showed.
        viewHolder.itemView.setOnClickListener(new OwnedEpisodeClickListener(this,item));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with LiApp.currentActivity's context rather than parent's; attachToRoot is
        // false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_search, parent, false);
        return new SearchViewHolder(view);

    }

    public OwnedEpisodeAdapter(boolean pAnimate, List<OwnedEpisode> items, SearchListener listener) {

        this.items = items;
        this.listener = listener;
        this.animate = pAnimate ;

    }

    /**
     * Looks up the row's views once per holder, so binds only set values.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        public TextView title  ;
        public TextView description ;
        public TextView speaker  ;
        public TextView time ;
        public TextView type ;
        public ImageView image ;

        public SearchViewHolder(View view) {

            super(view);

            title = view.findViewById(R.id.txt_title);
            description = view.findViewById(R.id.description);
            speaker = view.findViewById(R.id.speaker);
            time = view.findViewById(R.id.txt_time);
            type = view.findViewById(R.id.txt_type);

            RelativeLayout container = view.findViewById(R.id.container);

            image = view.findViewById(R.id.image);

            LayoutSizer.setSquareByHeight(6, image);
            LayoutSizer.setViewsHeight(null, (float) 5.7, container);

            // Checked when the holder is created, not on bind. A recycled row never animates
            // again, and changing the flag affects only new holders.
            if (animate)
                AnimationHelper.animate(container, 400);

        }

    }



    /**
     * Has no methods. OwnedEpisodeClickListener casts it to MyOwnFragment.SearchCallback, so any other
     * implementation fails on tap.
     */
    public interface SearchListener{

    }


}
