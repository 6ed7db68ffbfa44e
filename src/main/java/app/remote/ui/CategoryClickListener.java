/*
 * Handles a tap on a category row: it records the category as the fragment's selection, looks up
 * its children in the app-wide cache, and then either opens ProductsActivity or replaces the list
 * with those children.
 */
package app.remote.ui;

import android.content.Intent;
import android.view.View;

import app.model.Category;
import app.ui2.CategoryFragment;

import java.util.List;

import main.LiApp;
import main.views.activities.ProductsActivity;

public class CategoryClickListener implements View.OnClickListener {
    public final Category category;
    public final CategoryAdapter adapter;

    public CategoryClickListener(CategoryAdapter adapter, Category category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // The adapter's listener must be a CategoryFragment.CategoryHandler, or this cast throws
        // ClassCastException.
        CategoryFragment.CategoryHandler handler = (CategoryFragment.CategoryHandler) this.adapter.listener;
        Category clickedCategory = this.category;
        // selectedId is set before the lookup and stays set even when a product screen is opened
        // instead.
        handler.fragment.selectedId = clickedCategory.id;
        List<Category> subCategories = LiApp.cacheManager.getCategories(handler.fragment.selectedId);
        // A category without children opens its product list, otherwise its children are shown
        if (subCategories.size() == 0) {
            Intent intent = new Intent(LiApp.currentActivity, ProductsActivity.class);
            intent.putExtra("categoryId", clickedCategory.id);
            intent.putExtra("title", clickedCategory.name);
            LiApp.currentActivity.startActivity(intent);
            return;
        }
        CategoryFragment.showCategories(handler.fragment, subCategories);
        handler.fragment.updateNavigation();
    }
}
