/*
 * Lists a product's episodes, choosing a file-type icon and an action icon for each row and hiding
 * the price for free episodes. Taps on the review button open the episode dialog through
 * EpisodeBuyClickListener. Taps on the action icon go to EpisodePlayClickListener, which either
 * asks for storage permission or shows the package dialog.
 */
package app.remote.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

import app.model.Episode;
import app.model.Product;
import helper.SizeUtil;

public class EpisodeAdapter extends RecyclerView.Adapter {
    public List<Episode> episodes;
    public EpisodeListener listener;

    public interface EpisodeListener {
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView fileType;
        public TextView play;
        public TextView price;
        public TextView title;
        public TextView review;

        public EpisodeViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.txt_title);
            this.fileType = (TextView) view.findViewById(R.id.file_type);
            this.price = (TextView) view.findViewById(R.id.txt_price);
            this.play = (TextView) view.findViewById(R.id.play);
            ((LinearLayout) view.findViewById(R.id.container)).getLayoutParams().height = LiApp.getScreenHeight() / 14;
            this.review = (TextView) view.findViewById(R.id.review);
            // Play and review share one scale argument, and the file-type icon gets another.
            SizeUtil.scaleText(18.0f, this.play, this.review);
            SizeUtil.scaleText(16.0f, this.fileType);
        }
    }

    public EpisodeAdapter(Product product, List<Episode> list, EpisodeListener listener) {

        this.episodes = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EpisodeViewHolder(LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_episode, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        int position = i;
        Episode episode = this.episodes.get(position);
        viewHolder.title.setText(episode.title);
        viewHolder.price.setText(episode.getPriceText());
        // type 1, 2 and 3 pick the music, video and PDF icons.
        if (episode.type == 1) {
            viewHolder.fileType.setText(R.string.fa_music);
        } else if (episode.type == 2) {
            viewHolder.fileType.setText(R.string.fa_video_file);
        } else if (episode.type == 3) {
            viewHolder.fileType.setText(R.string.fa_pdf_file);
        }
        // The action icon depends on the price text and the index. With the fixed free label as
        // price, index 2 plays and anything else downloads; otherwise index 0 locks, index 2 plays
        // and anything else downloads, so a paid episode with index 1 gets the download icon.
        // trim() lets the label match despite surrounding spaces.
        if (episode.price.trim().equals("رایگان")) {
            if (episode.index != 2) {
                viewHolder.play.setText(R.string.fa_download);
            } else {
                viewHolder.play.setText(R.string.fa_play);
            }
        } else {
            if (episode.index == 0) {
                viewHolder.play.setText(R.string.fa_lock);
            } else if (episode.index != 2) {
                viewHolder.play.setText(R.string.fa_download);
            } else {
                viewHolder.play.setText(R.string.fa_play);
            }
        }

        // Visibility is set in both branches because rows are recycled; a row left GONE by a free
        // episode would otherwise hide the price of a later paid one.
        if (episode.isFree) {
            viewHolder.price.setVisibility(View.GONE);
        } else {
            viewHolder.price.setVisibility(View.VISIBLE);
        }

        // This must come after the branch above: a PDF (type 3) with index 2 shows the
        // open-book icon instead of play.
        if (episode.type == 3 && episode.index == 2) {
            viewHolder.play.setText(R.string.fa_open_book);
        }

        // New listeners are attached on every bind so that they carry this row's episode and
        // position.
        viewHolder.review.setOnClickListener(new EpisodeBuyClickListener(this, episode));
        viewHolder.play.setOnClickListener(new EpisodePlayClickListener(this, episode, position));
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }
}
