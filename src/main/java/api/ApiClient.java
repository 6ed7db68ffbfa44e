/*
 * Central point for network calls. A single lazily built Volley RequestQueue, held in a static
 * field, receives each request passed to addToQueue, and each gets the same retry policy.
 * addToCart posts a JSON body and turns the reply into CartCallback calls. The static parse
 * methods turn single JSON records into Product, Episode, UserInfo and Advertise objects for the
 * response listeners in this package. Each parse method throws JSONException at the first missing
 * or mistyped key, so a caller gets either a filled object or none. The nested interfaces are the
 * callback contracts that those listeners cast to concrete screens.
 */
package api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import app.model.Advertise;
import app.model.Category;
import app.model.Episode;
import app.model.OwnedEpisode;
import app.model.Product;
import app.model.ProductItem;
import app.model.StoreTexts;
import app.model.Ticket;
import app.model.UserInfo;
import app.storage.UserPrefs;

import java.io.File;
import java.util.List;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Static, so every ApiClient object shares it. It stays null until the first addToQueue call
     * builds it.
     */
    public static RequestQueue requestQueue;

    /**
     * Set only by getInstance, on its first call.
     */
    public static ApiClient instance;

    /**
     * Builds the shared queue on first use, then queues req. Never pass a request that is already
     * queued: its queue reference and sequence number are overwritten by add.
     */
    public final void addToQueue(Request req) {
        // The disk cache sits in a "volley" folder under the cache directory of LiApp.instance, so
        // that context must already exist before the first request.
        if (requestQueue == null) {
            Context context = LiApp.instance;
            BasicNetwork network = new BasicNetwork(new HurlStack());
            File cacheDir = new File(context.getCacheDir(), "volley");
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
            // Starts a fresh cache dispatcher and network dispatchers
            queue.start();
            // Stored only after start, so later calls reuse this running queue instead of building
            // another.
            requestQueue = queue;
        }
        // The first timeout is 3000 ms, with 2 retries and a backoff multiplier of 2. Volley adds
        // timeout times multiplier on each retry, so the three attempts wait 3000, 9000 and 27000
        // ms.
        req.setRetryPolicy(new DefaultRetryPolicy(
                3000, 2, 2f
        ));
        requestQueue.add(req);
    }

    /**
     * Creates the shared client on the first call and returns that same object on every later
     * call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void addToCart(JSONObject body, CartCallback callback) {
        // The path is appended directly to LiApp.apiUrl, so any separating slash must already end
        // apiUrl.
        String url = LiApp.apiUrl + "add-to-cart";
        // Method 1 is Volley's POST, and body is sent as the JSON request body.
        JsonObjectRequest request = new JsonObjectRequest(
                1, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseJson) {
                        boolean isSuccess = false;
                        String message = null;
                        try {
                            // A false "status" still goes to onSuccess together with the flag.
                            // onFailure here covers only a missing or mistyped key.
                            isSuccess = responseJson.getBoolean("status");
                            message = responseJson.getString("message");
                            callback.onSuccess(message, isSuccess);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, including a timeout after all retries, end here, and
                        // no error details are passed on.
                        callback.onFailure();
                    }
                }
        );
        addToQueue(request);
    }

    /**
     * Puts the stored token under the key "username". A JSONException from put is only printed,
     * and the payload is returned anyway.
     */
    public final JSONObject buildUsernamePayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("username", UserPrefs.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Reads only the summary keys, so fields such as categoryId, type or isPurchased keep their
     * defaults.
     */
    public static Product parseProductSummary(ApiClient apiClient, JSONObject obj) throws JSONException {
        Product product = new Product();
        product.description = obj.getString("description");
        product.time = obj.getString("time");
        product.id = obj.getInt("id");
        product.image = obj.getString("image");
        product.title = obj.getString("title");
        product.price = obj.getString("price");
        product.speaker = obj.getString("speaker");
        return product;
    }

    /**
     * Several keys fill fields with other names: "can_view" goes to isPurchased, "can_add_to_cart"
     * to showNote, "add_to_cart_text" to note, and "amount" to price.
     */
    public static Product parseProductItem(ApiClient apiClient, JSONObject obj) throws JSONException {
        Product product = new Product();
        product.id = obj.getInt("id");
        product.categoryId = obj.getInt("category_id");
        product.title = obj.getString("title");
        product.isPurchased = obj.getBoolean("can_view");
        product.showNote = obj.getBoolean("can_add_to_cart");
        product.note = obj.getString("add_to_cart_text");
        product.time = obj.getString("time");
        product.episodesCount = obj.getString("episode_count");
        product.speaker = obj.getString("speaker");
        product.price = obj.getString("amount");
        product.type = obj.getString("type");
        product.viewCount = obj.getString("view_count");
        product.image = obj.getString("image");
        product.sellCount = obj.getString("sell_count");
        product.description = obj.getString("description");
        product.createdAt = obj.getString("created_at");
        return product;
    }

    /**
     * "can_view" fills isFree.
     */
    public static Episode parseSpeakerProduct(ApiClient apiClient, JSONObject obj) throws JSONException {
        Episode product = new Episode();
        product.description = obj.getString("description");
        product.time = obj.getString("time");
        product.id = obj.getInt("id");
        product.image = obj.getString("image");
        product.title = obj.getString("title");
        product.price = obj.getString("price");
        product.isFree = obj.getBoolean("can_view");
        product.type = obj.getInt("type");
        product.downloadCount = obj.getString("download_count");
        product.productId = obj.getInt("product_id");
        product.speaker = obj.getString("speaker");
        return product;
    }

    /**
     * Reads the keys of parseSpeakerProduct except "speaker", plus "created_at", "sell_count",
     * "path" and "index". HomeDataListener uses it for both of its episode lists.
     */
    public static Episode parseDownloadItem(ApiClient apiClient, JSONObject obj) throws JSONException {
        Episode episode = new Episode();
        episode.createdAt = obj.getString("created_at");
        episode.isFree = obj.getBoolean("can_view");
        episode.id = obj.getInt("id");
        episode.type = obj.getInt("type");
        episode.image = obj.getString("image");
        episode.time = obj.getString("time");
        episode.title = obj.getString("title");
        episode.productId = obj.getInt("product_id");
        episode.price = obj.getString("price");
        episode.downloadCount = obj.getString("download_count");
        episode.description = obj.getString("description");
        episode.sellCount = obj.getString("sell_count");
        episode.path = obj.getString("path");
        episode.index = obj.getInt("index");
        return episode;
    }

    /**
     * Expects the user fields nested under a "user" object, not at the top level of obj.
     */
    public static UserInfo parseUser(ApiClient apiClient, JSONObject obj) throws JSONException {
        JSONObject record = obj.getJSONObject("user");
        UserInfo user = new UserInfo();
        user.name = record.getString("name");
        user.username = record.getString("username");
        user.introduction = record.getString("introduction");
        user.wallet = record.getString("wallet");
        user.createdAt = record.getString("created_at");
        user.token = record.getString("token");
        return user;
    }

    /**
     * "title" is stored in path and "path" in type. "time" and "index" are read without being
     * stored, so a record missing either one still throws.
     */
    public static Advertise parseLiveItem(ApiClient apiClient, JSONObject obj) throws JSONException {
        Advertise advertise = new Advertise();
        advertise.path = obj.getString("title");
        advertise.type = obj.getString("path");
        obj.getString("time");
        advertise.status = obj.getString("status");
        obj.getInt("index");
        advertise.startedAt = obj.getString("started_at");
        advertise.startFrom = obj.getInt("start_from");
        return advertise;
    }

    public interface UserCallback {
        void onFailure();
    }

    public interface HomeCallback {
        void onFailure();
    }

    /**
     * LiveResponseListener passes an empty Advertise as live when hasLive is false, never null.
     */
    public interface LiveCallback {
        void onSuccess(List<Advertise> items, Advertise live, boolean hasLive);
    }

    public interface SearchCallback {
        void onSuccess(Product product, List<Episode> episodes, List<Product> products);
    }

    /**
     * HomeDataListener calls onSuccess with the lists and adverts given to its constructor after
     * filling them. An advert whose status was false arrives with a null path.
     */
    public interface HomeDataCallback {
        void onSuccess(List<Episode> latestEpisodes, List<Product> latestProducts, int cartCount, StoreTexts texts,
                       List<Product> mostPopularProducts, List<Product> mostSellProducts,
                       List<Episode> mostPopularEpisodes, Advertise audio, Advertise video);

        void onFailure();
    }


    public interface CategoryCallback {
        void onSuccess(List<OwnedEpisode> episodes);

        void onFailure();
    }

    public interface CheckoutCallback {
        void onResult(boolean success, String message);
    }

    public interface PlayerCallback {
    }

    public interface ProductDetailCallback {
    }

    /**
     * ProductsListener and ProductsResponseListener pass the reply's "count" as start and
     * "can_payment" as canLoadMore.
     */
    public interface ProductsCallback {
        void onSuccess(List<ProductItem> products, String amount, String start, boolean canLoadMore);

        void onFailure();
    }

    public interface CartCallback {
        void onSuccess(String response, boolean isSuccess);

        void onFailure();
    }

    public interface CartItemsCallback {
    }

    public interface CommentCallback {
        void onResult(boolean success, String message);
    }

    public interface PurchaseCallback {
        void onConnectionError();
    }
    public interface CourseCallback {
        void onSuccess(List<Category> categories);
    }
    public interface EpisodeCallback {
        void onFailure();
    }

    /**
     * Implementations given to ActionErrorListener or ActionResponseListener must be
     * ToastDialogScreen objects, because those listeners cast to that class.
     */
    public interface ActionCallback {
        void onSuccess(String message);

        void onFailure();

        void onError(String message);
    }
    /**
     * UserProfileListener calls onSuccess with an empty message, and both profile error listeners
     * call onFailure.
     */
    public interface ProfileCallback {

        void onError(String message);

        void onSuccess(String message, UserInfo user);

        void onFailure();
    }

    public interface ReviewCallback {
        void onFailure();
    }

    public interface ListCallback {

        void onFailure();

        void onSuccess(List<Ticket> products);
    }
}
