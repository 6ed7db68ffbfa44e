/*
 * Shows episodes as image cards in a RecyclerView, loading each image with Picasso and filling in
 * title, description, price and speaker. A row tap goes to HorizontalEpisodeClickListener, which
 * opens the episode dialog. The listener interface is empty, so the click listener casts it to the
 * type it needs.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

import app.model.Episode;

public class HorizontalEpisodeAdapter extends RecyclerView.Adapter {
    public HorizontalEpisodeListener listener;
    public List<Episode> episodes;

    public interface HorizontalEpisodeListener {
    }

    public static class HorizontalEpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView price;
        public TextView speaker;
        public TextView title;
        public TextView description;

        /**
         * Views are looked up once per holder, and the footer height is one thirtieth of the
         * screen height, which is 64 pixels on a 1920-pixel screen.
         */
        public HorizontalEpisodeViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.title = (TextView) view.findViewById(R.id.txt_title);
            this.description = (TextView) view.findViewById(R.id.description);
            this.speaker = (TextView) view.findViewById(R.id.speaker);
            this.price = (TextView) view.findViewById(R.id.price);
            ((LinearLayout) view.findViewById(R.id.footer)).getLayoutParams().height = LiApp.getScreenHeight() / 30;
        }
    }

    public HorizontalEpisodeAdapter(List<Episode> list, HorizontalEpisodeListener listener) {

        this.listener = listener;
        this.episodes = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HorizontalEpisodeViewHolder(LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_episode_horizontal, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        HorizontalEpisodeViewHolder viewHolder = (HorizontalEpisodeViewHolder) holder;
        Episode episode = this.episodes.get(i);
        // The full URL comes from getImageUrl, and the placeholder shows while the image loads.
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(episode.getImageUrl());
        request.placeholder(R.drawable.temp);
        request.into(viewHolder.image, null);
        viewHolder.title.setText(episode.title);
        String str = episode.description;
        TextView descriptionView = viewHolder.description;
        // A description that is the literal text "null" is replaced by a fixed no-description
        // message, so the card never prints that word.
        if (str.equals("null")) {
            str = "توضیحاتی وارد نشده است";
        }
        descriptionView.setText(str);
        // The price text comes from getPriceText, the same helper the vertical episode list uses.
        viewHolder.price.setText(episode.getPriceText());
        viewHolder.speaker.setText(episode.speaker);
        // A fresh listener on every bind ties each tap to the episode now shown in the recycled
        // row.
        viewHolder.itemView.setOnClickListener(new HorizontalEpisodeClickListener(this, episode));
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }
}
