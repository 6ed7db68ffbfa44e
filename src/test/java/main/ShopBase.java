/*
 * Shared steps for the cart and payment tests. cart() and user() return live JSON from the
 * server's data, so edits to them change what the server serves next.
 */
package main;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.remote.ui.ProductAdapter;
import ir.lithiumx57.podcast.R;
import main.views.activities.CartActivity;
import main.views.activities.MainActivity;
import main.views.activities.ProductActivity;

/** Steps the cart and payment tests share: the product page and the cart. */
public abstract class ShopBase extends JobBase {

    /** Taps product 103 (first of the store's latest products) and waits for the server's page with its three episodes. */
    protected ProductActivity openProduct(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.last_product);
        waitFor(() -> list.getAdapter() instanceof ProductAdapter && list.getChildCount() > 0);
        // Asserting that product 103 comes first makes a change in the server's order fail here,
        // not in a later step.
        assertEquals(103, ((ProductAdapter) list.getAdapter()).products.get(0).id);
        list.getChildAt(0).performClick();
        ProductActivity page = followNext(main, ProductActivity.class);
        waitFor(() -> page.adapter.getItemCount() == 3);
        return page;
    }

    /** Opens the cart from the product page's cart icon. */
    protected CartActivity openCart() {
        // Launches the app itself, so a test must sign in and fill the cart before calling this.
        ProductActivity page = openProduct(launchApp());
        click(page, R.id.cart_container);
        return followNext(page, CartActivity.class);
    }

    protected JSONArray cart() throws Exception {
        return server.data().getJSONArray("cart");
    }

    protected JSONObject user() throws Exception {
        return server.data().getJSONArray("users").getJSONObject(0);
    }

    protected void putInCart(String type, int id) throws Exception {
        // The new id is the cart length plus one, read before the put; for example, an empty cart
        // gets id 1. user_id is always 1.
        cart().put(new JSONObject().put("id", cart().length() + 1).put("user_id", 1).put("type", type).put("item_id", id));
    }
}
