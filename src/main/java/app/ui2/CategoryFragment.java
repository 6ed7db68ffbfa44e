/*
 * Shows categories from a local SQLite cache at once and refreshes that cache from the server in
 * the background. onCreateView reads every cached row into categories, shows the top level (parent
 * 0) and starts fetchCategories. A successful fetch rewrites the categories table and redraws the
 * top level only when the row count changed. Clicks filter categories by parent to go down one
 * level, and selectedId and the navigation line track the current level. The categories field is
 * shared by the click handler and the fetch callback.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.CartHelper;
import api.CategoriesErrorListener;
import api.CategoriesResponseHandler;
import app.model.Category;
import app.remote.ui.CategoryAdapter;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import ir.lithiumx57.podcast.R;
import main.LiApp;
import main.views.activities.ProductsActivity;

/**
 * Browses the category tree level by level. Leaf categories open their products in
 * ProductsActivity.
 */
public class CategoryFragment extends Fragment {

    /**
     * Id of the category whose children are listed. 0 means the top level, which matches the
     * parent value of root categories.
     */
    public int selectedId=0;
    /**
     * The parent ViewGroup received by onCreateView, used as the anchor for the wait snackbar in
     * fetchCategories.
     */
    public View container;
    /**
     * Flat list of the categories at every level. A level's children are found by scanning this
     * list for a matching parent.
     */
    public List<app.model.Category> categories;
    public TextView navigationText;
    public RecyclerView recyclerView;
    public View contentView;
    /**
     * Every adapter this fragment creates gets this same listener, including adapters built for
     * sub-levels, so each click can go down another level.
     */
    public CategoryAdapter.CategoryListener itemListener = new CategoryHandler() {

        // A category with children replaces the list with those children. One without children
        // opens its products instead.
        @Override
        public void onItemClicked(int categoryId) {

            List<app.model.Category> slideFilteredCategories = new ArrayList<>();

            // For example, with categories {1, parent 0}, {5, parent 1} and {6, parent 1}, a click
            // on 1 collects 5 and 6, and a click on 5 collects nothing and falls through to the
            // products screen.
            for(int k=0;k<categories.size();k++){
                if(categories.get(k).parent==categoryId) {
                    slideFilteredCategories.add(categories.get(k));
                }
            }
            if(slideFilteredCategories.size()>0){
                // selectedId must be set before updateNavigation, which reads it to build the path
                // text.
                selectedId = categoryId;

                updateNavigation();

                CategoryAdapter categoryAdapter = new CategoryAdapter(slideFilteredCategories, itemListener);
                recyclerView.setAdapter(categoryAdapter);
                return;
            }


            // A leaf category opens its product list, as CategoryClickListener does
            Intent intent = new Intent(LiApp.currentActivity, ProductsActivity.class);
            intent.putExtra("categoryId", categoryId);
            // The title comes from the cache database through getCategory, not from the in-memory
            // categories list.
            intent.putExtra("title", LiApp.cacheManager.getCategory(categoryId).name);
            LiApp.currentActivity.startActivity(intent);
        }
    };
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        PopupHelper.currentTitle="category";
        contentView = inflater.inflate(R.layout.f_category, container, false);


        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(LiApp.instance, LinearLayoutManager.VERTICAL, false));

        TextView back = (TextView) contentView.findViewById(R.id.back);
        this.navigationText = (TextView) contentView.findViewById(R.id.navigation);

        back.setOnClickListener(new BackClickListener(this));

        // Stored before fetchCategories runs, because fetchCategories shows its snackbar on this
        // container.
        this.container =container;
        // This only queues the request. The cache read below still runs and fills categories,
        // which the fetch callback compares its result against.
        fetchCategories();

        // Read the categories cached in the local database
        ArrayList<app.model.Category> cachedCategories = new ArrayList<>();
        Cursor cursor = LiApp.cacheManager.getReadableDatabase().rawQuery("SELECT * FROM categories", null);
        // moveToFirst returns false on an empty table, so in that case categories is left as an
        // empty list.
        if (cursor.moveToFirst()) {
            do {
                app.model.Category category = new app.model.Category();
                category.id = cursor.getInt(cursor.getColumnIndex("id"));
                category.name = cursor.getString(cursor.getColumnIndex("name"));
                category.parent = cursor.getInt(cursor.getColumnIndex("parent"));
                cachedCategories.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        this.categories = cachedCategories;

        // The top level is read from the cache with parent 0 rather than filtered from the
        // categories list.
        List<app.model.Category> filteredCategories = LiApp.cacheManager.getCategories(0);
        CategoryAdapter categoryAdapter = new CategoryAdapter(filteredCategories, itemListener);
        recyclerView.setAdapter(categoryAdapter);

        LayoutSizer.setChildrenHeight(contentView, 3, R.id.banner_container,R.id.image);

        LayoutSizer.setUnitHeight((Toolbar) contentView.findViewById(R.id.toolbar));
        LayoutSizer.setHeightByRatio(16,navigationText);

        CartHelper.bindCartView(contentView);

        updateNavigation();
        return  contentView;

    }

    /**
     * Shows a wait snackbar, then queues a POST to apiUrl + "categories". The response handler
     * gets the empty receivedCategories list and the callback, and errors go to
     * CategoriesErrorListener with the same callback.
     */
    public final void fetchCategories() {
        PopupHelper.showSnackbar(container,"لطفا صبر کنید");

        ApiClient apiClient = ApiClient.getInstance();
        ApiClient.CourseCallback callback = new CategoryRetryHandler(){

            @Override
            public void onSuccess(List<app.model.Category> categories) {
                // Replaces the whole cache table with the server list, then closes the database.
                PopupHelper.dismissSnackbar();
                SQLiteDatabase db = LiApp.cacheManager.getWritableDatabase();

                // Delete all rows from the table
                db.execSQL("DELETE FROM categories");
                for(int k=0;k<categories.size();k++){
                    app.model.Category category = categories.get(k);
                    ContentValues values = new ContentValues();
                    values.put("id", category.id);
                    values.put("name", category.name);
                    values.put("parent", category.parent);
                    db.insert("categories", null, values);

                }

                db.close();
                // Redraws only when the count differs. For example, 12 cached rows and 12 received
                // leave the shown list as it is even if names changed. If 13 are received, the
                // list replaces categories and the top level is reloaded from the rows just
                // written.
                if(categories.size()!=CategoryFragment.this.categories.size()) {
                    CategoryFragment.this.categories = categories;
                    showCategories(CategoryFragment.this, LiApp.cacheManager.getCategories(0));
                }
            }

        };
        ArrayList<app.model.Category> receivedCategories = new ArrayList<>();
        String url = LiApp.apiUrl + "categories";
        apiClient.addToQueue(new JsonArrayRequest(Request.Method.POST, url, null,
                new CategoriesResponseHandler(apiClient, receivedCategories, callback),
                new CategoriesErrorListener(apiClient, callback)));
    }

    /**
     * Puts the given list in a new adapter that is wired to the fragment's itemListener.
     */
    public static void showCategories(CategoryFragment categoryFragment, List<app.model.Category> categories) {
        CategoryAdapter categoryAdapter = new CategoryAdapter(categories, categoryFragment.itemListener);
        categoryFragment.recyclerView.setAdapter(categoryAdapter);
    }


    /**
     * Builds a path of at most three parts: the root label, the parent's name and the selected
     * name. For example, selectedId 5 with parent 1 named A, and its own name B, gives root > A >
     * B. Deeper levels show only the last two names.
     */
    public final void updateNavigation(){


        if(selectedId==0){
            navigationText.setText("دسته اصلی");
        }
        else{

            app.model.Category selectedIdCat = LiApp.cacheManager.getCategory(selectedId);
            if(selectedIdCat.parent == 0){
                navigationText.setText("دسته اصلی"+" > "+selectedIdCat.name);
            }
            else{
                app.model.Category parentCategory = LiApp.cacheManager.getCategory(selectedIdCat.parent);
                navigationText.setText("دسته اصلی"+" > "+parentCategory.name+" > "+selectedIdCat.name);
            }


        }

    }

    /**
     * Each new instance installs a retry handler bound to itself as PopupHelper.holder, replacing
     * any earlier one.
     */
    public CategoryFragment() {
        PopupHelper.holder = new CategoryRetryHandler();
    }

    /**
     * Called by ReloadCategoriesCallback to run the fetch again for the given fragment.
     */
    public static void reloadCategories(CategoryFragment categoryFragment) {
        categoryFragment.fetchCategories();
    }


    /**
     * Serves both as PopupHelper's holder and as the base of the fetch callback.
     * ReloadCategoriesCallback uses fragment() to call fetchCategories again.
     */
    public class CategoryRetryHandler implements PopupHelper.Holder, ApiClient.CourseCallback {
        public final CategoryFragment fragment = CategoryFragment.this;

        // Only the callback made in fetchCategories receives categories.
        @Override
        public void onSuccess(List<app.model.Category> categories) {
        }

        // Gives callbacks created for this handler access to the owning fragment
        CategoryFragment fragment() {
            return CategoryFragment.this;
        }
    }

    /**
     * The type CategoryClickListener casts the adapter's listener to, to reach the fragment.
     */
    public abstract class CategoryHandler implements CategoryAdapter.CategoryListener {
        public final CategoryFragment fragment = CategoryFragment.this;

        public abstract void onItemClicked(int categoryId);
    }
}
