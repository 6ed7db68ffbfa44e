/*
 * Renders SearchResult items of mixed kinds in the row_search layout, labelling each row from its
 * type field, and hands taps to MixedSearchClickListener. The image URL is built here by prefixing
 * LiApp.siteUrl to imagePath, whereas the Product and Episode adapters ask the model for its URL.
 * The holder finds its views and sizes the image and container once, when it is created.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.SearchResult;
import app.ui.AnimationHelper;
import app.ui.LayoutSizer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

/**
 * Adapter that shows episode and product SearchResult items in the search row layout. A tap branches
 * on the type.
 */
public class MixedSearchAdapter extends RecyclerView.Adapter {

    public List<SearchResult> items;
    public MixedSearchListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MixedSearchViewHolder viewHolder = (MixedSearchViewHolder) holder;

        SearchResult item = items.get(position);

        viewHolder.title.setText(item.title);
        // The description is set as plain text; unlike the horizontal product rows, HTML in it is
        // not rendered.
        viewHolder.description.setText(item.description);
        viewHolder.speaker.setText(item.speaker);
        viewHolder.time.setText(item.time);
        // The raw "episode" type gets the label that OwnedEpisodeClickListener matches. Any other value
        // gets the product label, and a null type throws NullPointerException.
        viewHolder.type.setText(item.type.equals("episode") ? "پادکست" : "محصول");

        // The two parts are joined with no separator added, so imagePath must carry any slash that
        // siteUrl lacks; a null imagePath becomes the literal text null.
        RequestCreator imageRequest = Picasso.get().load(LiApp.siteUrl + item.imagePath);
        imageRequest.placeholder(R.drawable.temp);
        imageRequest.into(viewHolder.image, null);

        // A new listener per bind captures the result now shown, so recycled rows act on their
        // current item.
        viewHolder.itemView.setOnClickListener(new MixedSearchClickListener(this, item));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_search, parent, false);
        return new MixedSearchViewHolder(view);

    }

    public MixedSearchAdapter(List<SearchResult> items, MixedSearchListener listener) {

        this.items = items;
        this.listener = listener;

    }

    public static class MixedSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView title  ;
        public TextView description ;
        public TextView speaker  ;
        public TextView time ;
        public TextView type ;
        public ImageView image ;

        public MixedSearchViewHolder(View view) {

            super(view);

            title = view.findViewById(R.id.txt_title);
            description = view.findViewById(R.id.description);
            speaker = view.findViewById(R.id.speaker);
            time = view.findViewById(R.id.txt_time);
            type = view.findViewById(R.id.txt_type);

            RelativeLayout container = view.findViewById(R.id.container);

            image = view.findViewById(R.id.image);

            // Runs once per holder, so every row reuses the same sizing and the animation plays
            // only when the row view is first built.
            LayoutSizer.setSquareByHeight(6, image);
            LayoutSizer.setViewsHeight(null, (float) 6, container);

            AnimationHelper.animate(container, 400);

        }

    }
    public interface MixedSearchListener{

    }

}
