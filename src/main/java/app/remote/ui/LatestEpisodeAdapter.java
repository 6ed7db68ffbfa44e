/*
 * Shows Episode items as cards whose size depends on screen width. The holder sets the container
 * to a third of the screen width and the image to a square of width/3.2. Each bind loads the
 * image, sets the title, the time with a leading space and the price text from getPriceText, and,
 * when animate is true, plays a scale animation. A single ScaleAnimation instance is shared by all
 * rows of one adapter.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Episode;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

public class LatestEpisodeAdapter extends RecyclerView.Adapter {


    public List<Episode> episodes;
    /**
     * Whether this adapter's rows animate as they are bound.
     */
    public boolean animate = false;
    public OnEpisodeClickListener listener ;

    /**
     * Scales from 0 to full size on both axes, pivoting at the view's own center (0.5, 0.5).
     * Because the instance is shared, each bind resets its duration and restarts it on the newly
     * bound row.
     */
    public ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        Episode episode = episodes.get(position);
        RequestCreator imageRequest = Picasso.get().load(episode.getImageUrl());
        imageRequest.placeholder(R.drawable.temp);
        imageRequest.into(viewHolder.image, null);
        viewHolder.title.setText(episode.title);
        // Prepends one space, so a time of 12:30 displays as " 12:30".
        viewHolder.time.setText(new StringBuilder(" ").append(episode.time).toString());
        viewHolder.price.setText(episode.getPriceText());

        // animate comes from the constructor; when it is true, every bind replays the animation,
        // including rebinds of recycled rows during scrolling.
        if (animate) {
            final View view = viewHolder.itemView;
            scaleAnimation.setDuration(400);
            view.setAnimation(scaleAnimation);
            view.startAnimation(scaleAnimation);
        }

        // A fresh listener per bind captures this adapter and the episode now bound to the row.
        viewHolder.itemView.setOnClickListener(new ProductItemClickListener(this , episode));

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_latest_episode, parent, false);
        return new EpisodeViewHolder(v);
    }

    public LatestEpisodeAdapter(List<Episode> episodes, boolean animation, OnEpisodeClickListener listener) {
        this.episodes = episodes;
        this.animate = animation;
        this.listener = listener ;
    }


    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public  ImageView image;
        public  TextView title;
        public  TextView time;
        public  TextView price;
        public RelativeLayout container ;

        public EpisodeViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.p_title);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            price = (TextView) itemView.findViewById(R.id.price);

            container = (RelativeLayout) itemView.findViewById(R.id.container);

            // Worked example on a 1080 px wide screen: the container is 1080 / 3 = 360 px wide and
            // the image is (int)(1080 / 3.2) = 337 px square, slightly narrower than its
            // container.
            container.getLayoutParams().width = LiApp.getScreenWidth() / 3 ;
            image.getLayoutParams().width = (int)(LiApp.getScreenWidth() / 3.2) ;
            image.getLayoutParams().height = (int)(LiApp.getScreenWidth() / 3.2);

        }
    }

    /**
     * Callback type stored by the adapter; it receives an Episode.
     */
    public interface OnEpisodeClickListener{

        public void onItemClick(Episode item);

    }

}
