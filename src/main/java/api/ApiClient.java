package api;

import android.content.Context;

import app.model.Advertise;
import app.model.Episode;
import app.model.Product;
import app.model.ProductItem;
import app.model.Ticket;
import app.model.UserInfo;
import app.storage.UserPrefs;

import java.io.File;
import java.util.List;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the one request queue every call shares. All request builders go through addToQueue, so
 * the values set there apply to every request.
 */
public class ApiClient {

    /**
     * Null until the first addToQueue, then built once and reused for the rest of the process.
     */
    public static c.a.b.p requestQueue;

    /**
     * Created lazily with no locking, so getInstance must only be called from one thread.
     */
    public static ApiClient instance;

    /**
     * Builds the shared queue on first use, then queues req. Never pass a request that is already
     * queued: its queue reference and sequence number are overwritten here.
     */
    public final void addToQueue(c.a.b.o req) {
        if (requestQueue == null) {
            // Uses the application-wide context so the cache directory does not depend on any one
            // screen.
            Context context = LiApp.instance;
            c.a.b.w.b_2 network = new c.a.b.w.b_2(new c.a.b.w.f_2());
            // The cache is kept in a "volley" folder under the app cache dir. The system may clear
            // that folder, so it must never hold anything that has to persist.
            File cacheDir = new File(context.getCacheDir(), "volley");
            c.a.b.p queue = new c.a.b.p(new c.a.b.w.d_2(cacheDir), network);
            // Stop any running dispatchers, then start a fresh cache dispatcher and network dispatchers
            c.a.b.d_2 cacheDispatcher = queue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }
            for (c.a.b.j_2 dispatcher : queue.h) {
                if (dispatcher != null) {
                    dispatcher.f = true;
                    dispatcher.interrupt();
                }
            }
            // The new dispatchers take queue.c and queue.d, the same two queues this request is
            // put on below.
            queue.i = new c.a.b.d_2(queue.c, queue.d, queue.e, queue.g);
            queue.i.start();
            // Fills every slot already in queue.h; the array's length is not changed here.
            for (int i = 0; i < queue.h.length; i++) {
                c.a.b.j_2 dispatcher = new c.a.b.j_2(queue.d, queue.f, queue.e, queue.g);
                queue.h[i] = dispatcher;
                dispatcher.start();
            }
            // Assigned only after every thread has started, so the null check above stays true
            // until start-up is complete.
            requestQueue = queue;
        }
        // Every request gets these same values, replacing whatever it was created with.
        req.n = new c.a.b.f_2(
                3000, 2, 2f
        );
        c.a.b.p activeQueue = requestQueue;
        req.i = activeQueue;
        synchronized (activeQueue.b) {
            activeQueue.b.add(req);
        }
        // Each request gets the next value of a shared atomic counter, so sequence numbers are
        // distinct and increasing.
        req.h = activeQueue.a.incrementAndGet();
        req.f("add-to-queue");
        // Requests that are not cached go straight to the network queue
        if (!req.j) {
            activeQueue.d.add(req);
        } else {
            activeQueue.c.add(req);
        }
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Sends body to add-to-cart. The callback fires exactly once: onFailure on a transport error
     * or if "status" or "message" is missing, otherwise onSuccess.
     */
    public void addToCart(JSONObject body, CartCallback callback) {
        String url = LiApp.apiUrl + "add-to-cart";
        c.a.b.w.h_2 request = new c.a.b.w.h_2(
                1, url, body,
                new c.a.b.q.b_2() {
                    @Override
                    public void a(Object response) {
                        JSONObject responseJson = (JSONObject) response;
                        boolean isSuccess = false;
                        String message = null;
                        try {
                            isSuccess = responseJson.getBoolean("status");
                            message = responseJson.getString("message");
                            // This runs even when the server's status is false, so callers must
                            // check isSuccess.
                            callback.onSuccess(message, isSuccess);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                },
                new c.a.b.q.a_2() {
                    @Override
                    public void a(c.a.b.u error) {
                        callback.onFailure();
                    }
                }
        );
        addToQueue(request);
    }

    /**
     * Sent under the key "username", but the value is the stored token. If put fails, an empty
     * object is returned.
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
     * Every key read here is required; a missing or wrongly typed one throws, which fails the
     * caller's whole parse. apiClient is not read.
     */
    public static Product parseProductSummary(ApiClient apiClient, JSONObject obj) throws JSONException {
        Product product = new Product();
        product.description = obj.getString("description");
        product.time = obj.getString("time");
        product.id = obj.getInt("id");
        product.logo = obj.getString("image");
        product.title = obj.getString("title");
        product.price = obj.getString("price");
        product.speaker = obj.getString("speaker");
        return product;
    }

    /**
     * Takes price from "amount", while parseProductSummary reads "price".
     */
    public static Product parseProductItem(ApiClient apiClient, JSONObject obj) throws JSONException {
        Product product = new Product();
        product.id = obj.getInt("id");
        product.categoryId = obj.getInt("category_id");
        product.title = obj.getString("title");
        product.canView = obj.getBoolean("can_view");
        product.canAddToCart = obj.getBoolean("can_add_to_cart");
        product.addToCartText = obj.getString("add_to_cart_text");
        product.time = obj.getString("time");
        product.episodeCount = obj.getString("episode_count");
        product.speaker = obj.getString("speaker");
        product.price = obj.getString("amount");
        product.type = obj.getString("type");
        product.viewCount = obj.getString("view_count");
        product.logo = obj.getString("image");
        product.sellCount = obj.getString("sell_count");
        product.description = obj.getString("description");
        product.createdAt = obj.getString("created_at");
        return product;
    }

    /**
     * "can_view" fills isFree and "speaker" fills tag.
     */
    public static Episode parseSpeakerProduct(ApiClient apiClient, JSONObject obj) throws JSONException {
        Episode product = new Episode();
        product.description = obj.getString("description");
        product.time = obj.getString("time");
        product.id = obj.getInt("id");
        product.logo = obj.getString("image");
        product.title = obj.getString("title");
        product.price = obj.getString("price");
        product.isFree = obj.getBoolean("can_view");
        product.sortIndex = obj.getInt("type");
        product.swipeType = obj.getString("download_count");
        product.productId = obj.getInt("product_id");
        product.tag = obj.getString("speaker");
        return product;
    }

    /**
     * Used for every episode list in the home response, so "path" and "index" must be present in
     * each record.
     */
    public static Episode parseDownloadItem(ApiClient apiClient, JSONObject obj) throws JSONException {
        Episode episode = new Episode();
        episode.createdAt = obj.getString("created_at");
        episode.isFree = obj.getBoolean("can_view");
        episode.id = obj.getInt("id");
        episode.sortIndex = obj.getInt("type");
        episode.logo = obj.getString("image");
        episode.time = obj.getString("time");
        episode.title = obj.getString("title");
        episode.productId = obj.getInt("product_id");
        episode.price = obj.getString("price");
        episode.swipeType = obj.getString("download_count");
        episode.description = obj.getString("description");
        episode.duration = obj.getString("sell_count");
        episode.path = obj.getString("path");
        episode.index = obj.getString("index");
        episode.index = obj.getString("index");
        return episode;
    }

    /**
     * Reads the nested "user" object; a response without it throws.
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
     * The "time" and "index" values are discarded, but a missing key still throws.
     */
    public static Advertise parseLiveItem(ApiClient apiClient, JSONObject obj) throws JSONException {
        Advertise advertise = new Advertise();
        advertise.type = obj.getString("title");
        advertise.link = obj.getString("path");
        obj.getString("time");
        advertise.status = obj.getString("status");
        obj.getInt("index");
        advertise.imageUrl = obj.getString("started_at");
        advertise.order = obj.getInt("start_from");
        return advertise;
    }

    public interface UserCallback {
    }

    public interface HomeCallback {

    }

    public interface LiveCallback {
    }

    public interface SearchCallback {

    }

    public interface HomeDataCallback {
    }


    public interface CategoryCallback {

    }

    public interface CheckoutCallback {

    }

    public interface PlayerCallback {
    }

    public interface ProductDetailCallback {
    }

    public interface ProductsCallback {
        void onSuccess(List<ProductItem> products, String amount, String start, boolean canLoadMore);

        void onFailure();
    }

    /**
     * isSuccess carries the server "status", and onSuccess is delivered even when it is false.
     */
    public interface CartCallback {
        void onSuccess(String response, boolean isSuccess);

        void onFailure();
    }

    public interface CartItemsCallback {
    }

    public interface CommentCallback {
    }

    public interface PurchaseCallback {

    }
    public interface CourseCallback {
    }
    public interface EpisodeCallback {

    }

    public interface ActionCallback {
    }
    public interface ProfileCallback {

        void onError(String message);

        void onSuccess(String message, UserInfo user);

        void onFailure();
    }

    public interface ReviewCallback {
    }

    public interface ListCallback {

        void onFailure();

        void onSuccess(List<Ticket> products);
    }
}
