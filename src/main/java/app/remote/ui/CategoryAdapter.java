/*
 * Lists categories in a RecyclerView, showing only each name, and attaches a CategoryClickListener
 * to every row, which either drills into subcategories or opens products. The listener interface
 * is empty, so the click listener casts it to the fragment handler it needs. Row height and the
 * icon's square size are set through LayoutSizer when each holder is created, and each new row is
 * animated.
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

import app.model.Category;
import app.ui.AnimationHelper;
import app.ui.LayoutSizer;

public class CategoryAdapter extends RecyclerView.Adapter {
    public List<Category> categories;
    public CategoryListener listener;

    public interface CategoryListener {
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public CategoryViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.txt_title);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.category_container);

            // Sizing happens once per holder, in the constructor, so recycled rows keep it and
            // onBindViewHolder only sets the text and the listener.
            LayoutSizer.setViewsHeight(null, 11.0f, linearLayout);

            // A one-element id array, so only the image view is made square.
            for (int i : new int[]{R.id.image_view}) {
                LayoutSizer.setSquareByHeight(12.0f, view.findViewById(i));
            }

            AnimationHelper.animate(linearLayout, (int) 200);
        }
    }

    public CategoryAdapter(List<Category> list, CategoryListener listener) {
        this.categories = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.row_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        Category category = this.categories.get(i);
        categoryViewHolder.title.setText(category.name);
        categoryViewHolder.itemView.setOnClickListener(new CategoryClickListener(this, category));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }
}
