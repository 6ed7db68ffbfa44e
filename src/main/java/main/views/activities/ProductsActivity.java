/*
 * Lists products for one category, or the latest products, in a vertically scrolling RecyclerView.
 * onCreate reads the mode or category from the intent, sizes the toolbar and cart views relative
 * to the screen, and binds the cart. The cart is bound again on every resume. loadProducts POSTs
 * the category id to the products endpoint. ProductsResponseHandler and ProductsErrorListener
 * receive the response and report through a ProductsApiCallback tied to this activity.
 * Swipe-to-refresh and the static reloadProducts both run loadProducts again.
 */
package main.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.BaseActivity;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import api.ApiClient;
import api.CartHelper;
import api.ProductsErrorListener;
import api.ProductsResponseHandler;
import h.z0.listeners.ProductsCloseClickListener;
import h.z0.listeners.ProductsRefreshListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.lithiumx57.podcast.R;

import java.util.ArrayList;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsActivity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * -1 marks "latest" mode. Without intent extras it stays 0 and title stays null.
     */
    public int categoryId;
    public String title;
    public TextView titleView;
    public TextView backView;
    public TextView cartView;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public View container;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int[] weightDrawables;
        int[] refViews;
        setContentView(R.layout.activity_products);
        container = findViewById(R.id.container);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.txt_title);
        recyclerView = findViewById(R.id.recycler_view);
        backView = findViewById(R.id.back);
        cartView = findViewById(R.id.cart);
        swipeRefresh = findViewById(R.id.srl);

        if (getIntent().getExtras() != null) {
            String mode = getIntent().getExtras().getString("mode");
            if (mode != null && mode.equals("latest")) {
                this.categoryId = -1;
                this.title = "آخرین محصولات";
            } else {
                // getInt returns 0 when "categoryId" is missing, which becomes the category sent
                // to the server.
                this.categoryId = getIntent().getExtras().getInt("categoryId");
                this.title = getIntent().getExtras().getString("title");
            }

        }
        titleView.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));


        backView.setOnClickListener(new ProductsCloseClickListener(this));
        LayoutSizer.setUnitHeight(toolbar);
        LayoutSizer.setSquareUnit(backView, cartView);
        // Looks the views up through LiApp.currentActivity, which must already be this activity at
        // this point, or the lookup returns null. On a 1300 px tall screen, cart_container becomes
        // a 100 × 100 px square.
        refViews = new int[]{R.id.cart_container};
        for (int resourceId : refViews) {
            View view = LiApp.currentActivity.findViewById(resourceId);
            view.getLayoutParams().width = LiApp.getScreenHeight() / 13;
            view.getLayoutParams().height = LiApp.getScreenHeight() / 13;
        }
        LayoutSizer.setSquareUnit(backView, cartView);
        LayoutSizer.setHeightByIds(3, R.id.banner_container);
        weightDrawables = new int[]{R.id.cart_text};
        for (int i = 0; i < weightDrawables.length; i++) {
            int id = weightDrawables[i];
            View view = LiApp.currentActivity.findViewById(id);
            // The float division is truncated by the cast, so a 720 px wide screen gives a 45 px
            // square cart_text.
            view.getLayoutParams().width = (int) (LiApp.getScreenWidth() / 16f);
            view.getLayoutParams().height = (int) (LiApp.getScreenWidth() / 16f);
        }

        swipeRefresh.setOnRefreshListener(new ProductsRefreshListener(this));

        // Binds the cart now and again from the resume listener, so the cart view is refreshed
        // whenever the user returns to this screen.
        CartHelper.bindCartToActivity();
        /* SET RESUME LISTENER */
        resumeListener = new ResumeListener() {
            @Override
            public void onResume() {
                CartHelper.bindCartToActivity();
            }
        };
        loadProducts();
    }


    public final void loadProducts() {
        // The wait snackbar is not dismissed in this method and stays up until the callback path
        // handles it.
        PopupHelper.showSnackbar(container, "لطفا صبر کنید");
        JSONObject params = new JSONObject();
        try {
            // Sends {"category_id": categoryId}, so "latest" mode sends -1.
            params.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient apiClient = LiApp.apiClient;
        ApiClient.CartItemsCallback callback = new ProductsApiCallback() {
        };
        // Empty list that ProductsResponseHandler receives along with the callback.
        ArrayList list = new ArrayList<>();
        String url = LiApp.apiUrl + "products";
        apiClient.addToQueue(new JsonObjectRequest(Request.Method.POST, url, params, new ProductsResponseHandler(apiClient, list, callback),
                new ProductsErrorListener(apiClient, callback)));
    }

    public class ProductsApiCallback implements ApiClient.CartItemsCallback {
        /**
         * Gives the callback a direct reference to the outer activity.
         */
        public final ProductsActivity activity = ProductsActivity.this;
    }

    /**
     * Static hook that reruns loadProducts with the activity's current categoryId.
     */
    public static void reloadProducts(ProductsActivity activity) {
        activity.loadProducts();
    }

}
