/*
 * Shows Product cards whose size depends on screen width: the container is a third of the width
 * and the image a square of width/3.2. Each bind loads the image via getImageUrl, sets title,
 * time, price and speaker, and, when animate is true, plays a shared scale animation. Taps go to
 * ProductClickListener, which forwards the bound product to this adapter's OnProductClickListener.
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

import app.model.Product;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

public class ProductAdapter extends RecyclerView.Adapter {


    /**
     * Scales from 0 to full size on both axes around the view's center; one instance serves every
     * row, and each bind resets its duration.
     */
    public ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    public List<Product> products;
    public OnProductClickListener listener  ;

    public boolean animate  ;

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ProductViewHolder viewHolder = (ProductViewHolder) holder;

        Product product = products.get(position);
        RequestCreator imageRequest = Picasso.get().load(product.getImageUrl());
        imageRequest.placeholder(R.drawable.temp);
        imageRequest.into(viewHolder.image, null);
        viewHolder.title.setText(product.title);
        viewHolder.time.setText(product.time);
        viewHolder.price.setText(product.price);
        viewHolder.speaker.setText(product.speaker);

        // When animate is set, the animation replays on each bind, including rebinding recycled
        // rows. Unlike LatestEpisodeAdapter, only startAnimation is called here.
        if (animate) {
            final View view = viewHolder.itemView;
            scaleAnimation.setDuration(400);
            view.startAnimation(scaleAnimation);
        }

        // A fresh listener per bind captures the product now shown in this row.
        viewHolder.itemView.setOnClickListener(new ProductClickListener(this , product));

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_product, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * The parameter order is products, listener, animate, which differs from
     * LatestEpisodeAdapter's order of list, flag, listener.
     */
    public ProductAdapter(List<Product> products, OnProductClickListener listener, boolean animate) {
        this.products = products;
        this.listener = listener ;
        this.animate = animate ;
    }


    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView time;
        public TextView price;
        public RelativeLayout container;
        public TextView speaker ;

        public ProductViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.p_title);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            price = (TextView) itemView.findViewById(R.id.price);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            speaker = (TextView) itemView.findViewById(R.id.speaker);


            // Worked example on a 720 px wide screen: the container is 720 / 3 = 240 px and the
            // image is (int)(720 / 3.2) = 225 px square.
            container.getLayoutParams().width = LiApp.getScreenWidth() / 3;
            image.getLayoutParams().width = (int) (LiApp.getScreenWidth() / 3.2);
            image.getLayoutParams().height = (int) (LiApp.getScreenWidth() / 3.2);

        }
    }

    /**
     * Receives the tapped Product from ProductClickListener.
     */
    public interface OnProductClickListener{

        public void onItemClick(Product item) ;

    }

}
