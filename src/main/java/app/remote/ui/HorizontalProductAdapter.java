/*
 * Binds a list of Product objects into horizontal rows for a RecyclerView. onCreateViewHolder
 * inflates row_horizontal_product with LiApp.currentActivity as context, and the view holder
 * finds, sizes and animates its views once. onBindViewHolder then fills the texts, loads the image
 * with Picasso and attaches a HorizontalProductClickListener for the row's product. Both items and
 * listener are public, and the click listener reads listener from the adapter only when a tap
 * happens.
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

import app.model.Product;
import app.ui.AnimationHelper;
import app.ui.LayoutSizer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

public class HorizontalProductAdapter extends RecyclerView.Adapter {

    public List<Product> items ;
    public HorizontalProductListener listener ;


    @Override
    public int getItemCount() {
        // items must be non-null, since its size is read directly and a null list throws
        // NullPointerException.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HorizontalProductViewHolder viewHolder = (HorizontalProductViewHolder) holder;

        Product item = items.get(position);

        viewHolder.title.setText(item.title);
        // Only the description is parsed as HTML, so markup in it renders as styled text; the
        // other fields are shown as plain text.
        viewHolder.description.setText(Html.fromHtml(item.description));
        viewHolder.speaker.setText(item.speaker);
        viewHolder.time.setText(item.time);
        viewHolder.price.setText(item.price);

        // The temp drawable shows until the download finishes, and the null callback means no
        // success or error notification is received.
        RequestCreator imageRequest = Picasso.get().load(item.getImageUrl()) ;
        imageRequest.placeholder(R.drawable.temp) ;
        imageRequest.into(viewHolder.image, null);

        // A new listener is made on every bind so that a recycled row carries the product it now
        // shows, not the one from its previous position.
        viewHolder.itemView.setOnClickListener(new HorizontalProductClickListener(this , item));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View row = LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_horizontal_product , parent , false) ;

        return new HorizontalProductViewHolder(row);
    }

    public HorizontalProductAdapter(List<Product> items, HorizontalProductListener listener) {

        this.items = items;
        this.listener = listener;

    }

    public static class HorizontalProductViewHolder extends RecyclerView.ViewHolder{

        public TextView title ;
        public TextView description ;
        public TextView speaker ;
        public TextView time ;
        public TextView price ;
        public ImageView image ;

        public HorizontalProductViewHolder(View view) {

            super(view);

            title = view.findViewById(R.id.txt_title);
            description = view.findViewById(R.id.description);
            speaker = view.findViewById(R.id.speaker);
            time = view.findViewById(R.id.txt_time);
            price = view.findViewById(R.id.txt_price);

            image = view.findViewById(R.id.image);

            RelativeLayout footer = view.findViewById(R.id.footer);
            RelativeLayout container = view.findViewById(R.id.container);

            // Sizing and the entry animation run only when a holder is created, not on each rebind
            // of a recycled holder.
            LayoutSizer.setViewsHeight(null , (float) 6, container);
            LayoutSizer.setSquareByHeight(6.8f , image);

            AnimationHelper.animate(container, 400);

        }

    }

    /**
     * Declares no methods; the click listener only checks that an instance was supplied.
     */
    public interface HorizontalProductListener{

    }

}
