/*
 * Shows cart items in a RecyclerView and reports row taps back through CartListener. Each bind
 * fills a recycled row from the item at its position and attaches two fresh click listeners: the
 * delete button calls onDelete with the item and its bound position, and the whole row calls
 * onItemClick. Row and image sizes come from the screen height, not from the layout.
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

import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

import app.model.ProductItem;
import app.ui.AnimationHelper;

public class CartAdapter extends RecyclerView.Adapter {
    public List<ProductItem> items;
    public CartListener listener;

    /**
     * Implemented by the screen that owns the list; the adapter itself removes nothing, so
     * onDelete has to change items and notify the adapter for the row to go away.
     */
    public interface CartListener {
        void onDelete(ProductItem productItem, int i);

        void onItemClick(ProductItem productItem);
    }

    public static class CartViewHolder extends RecyclerView.ViewHolder {
        public TextView delete;
        public ImageView image;
        public TextView price;
        public TextView speaker;
        public TextView title;
        public TextView type;
        public TextView description;

        public CartViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.txt_title);
            this.description = (TextView) view.findViewById(R.id.description);
            this.speaker = (TextView) view.findViewById(R.id.speaker);
            this.price = (TextView) view.findViewById(R.id.txt_price);
            this.type = (TextView) view.findViewById(R.id.txt_type);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.delete = (TextView) view.findViewById(R.id.delete);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.container);
            // Sizes are fractions of the screen height: on a 1920-pixel screen the row is 1920 / 5
            // = 384 high and the image (int)(1920 / 5.2) = 369 on each side.
            relativeLayout.getLayoutParams().height = LiApp.getScreenHeight() / 5;
            this.image.getLayoutParams().width = (int) (((double) LiApp.getScreenHeight()) / 5.2d);
            this.image.getLayoutParams().height = (int) (((double) LiApp.getScreenHeight()) / 5.2d);
            AnimationHelper.animate(relativeLayout, 400);
        }
    }

    public CartAdapter(List<ProductItem> list, CartListener listener) {

        this.items = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CartViewHolder(LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_cart, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CartViewHolder viewHolder = (CartViewHolder) holder;
        ProductItem item = this.items.get(i);
        viewHolder.title.setText(item.title);
        viewHolder.description.setText(Html.fromHtml(item.description));
        // Any type other than the exact string "episode" gets the product label.
        viewHolder.type.setText(item.type.equals("episode") ? "پادکست" : "محصول");
        viewHolder.price.setText(item.price);
        viewHolder.speaker.setText(item.speaker);
        // Image paths are relative, so the site URL is put in front; the placeholder shows while
        // Picasso loads.
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(LiApp.siteUrl + item.image);
        request.placeholder(R.drawable.temp);
        request.into(viewHolder.image, null);
        // The position is fixed at bind time and travels with the delete listener.
        viewHolder.delete.setOnClickListener(new CartDeleteClickListener(this, item, i));
        viewHolder.itemView.setOnClickListener(new CartRemoveClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
