/*
 * Parses a reply for a HomeView, which the callback must be, or the cast throws. The caller
 * supplies two Advertise objects and five lists. This listener changes them in place, setting
 * advert paths and appending parsed records, then passes those same objects to onSuccess. The
 * adverts are changed before "most_popular_products" and "texts" are read, and the lists are
 * filled before "cart_count" is read. A key missing at those later points therefore reaches
 * onFailure with those changes already made.
 */
package api;

import com.android.volley.Response;
import app.model.Episode;
import app.model.StoreTexts;
import app.model.Product;
import app.model.Advertise;
import app.ui2.HomeView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataListener implements Response.Listener<JSONObject> {
    /**
     * Raw lists that are appended to and never cleared here, so handling a second reply with the
     * same lists adds a second copy of the items.
     */
    public final List episodes;

    public final List mostPopularEpisodes;

    public final List products;

    public final List mostPopularProducts;

    public final List mostSellProducts;

    public final ApiClient.HomeDataCallback callback;

    /**
     * Owned by the caller and updated in place on each reply.
     */
    public final Advertise audio;
    public final Advertise video;
    public final ApiClient apiClient;


    public HomeDataListener(ApiClient apiClient, Advertise audio, Advertise video, List episodes,
                            List mostPopularEpisodes, List products, List mostPopularProducts,
                            List mostSellProducts, ApiClient.HomeDataCallback callback) {
        this.apiClient = apiClient;
        this.audio = audio;
        this.video = video;
        this.episodes = episodes;
        this.mostPopularEpisodes = mostPopularEpisodes;
        this.products = products;
        this.mostPopularProducts = mostPopularProducts;
        this.mostSellProducts = mostSellProducts;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseJson) {

        JSONArray episodesArray;
        JSONArray productsArray;
        JSONArray mostPopularProductsArray;
        JSONArray mostPopularEpisodesArray;
        JSONObject advObject;
        JSONArray mostSellProductsArray;
        JSONObject audioObject;
        JSONObject videoObject;
        try {
            StoreTexts textRecord;
            int cartCount;

            // These four arrays are fetched first, so if any is missing the reply fails before an
            // advert or list changes.
            episodesArray = responseJson.getJSONArray("episodes");
            productsArray = responseJson.getJSONArray("products");
            mostSellProductsArray = responseJson.getJSONArray("most_sell_products");
            mostPopularEpisodesArray = responseJson.getJSONArray("most_popular_episodes");
            advObject = responseJson.getJSONObject("advertise");
            audioObject = advObject.getJSONObject("audio");
            // If status is false, only path is nulled and type keeps its old value. Readers
            // must test path.
            boolean isActive = audioObject.getBoolean("status");
            if (isActive) {
                audio.path = audioObject.getString("path");
                audio.type = "audio";
            } else {
                audio.path = null;
            }
            // The video advert follows the same status rule as the audio advert above.
            videoObject = advObject.getJSONObject("video");
            isActive = videoObject.getBoolean("status");
            if (isActive) {
                video.path = videoObject.getString("path");
                video.type = "video";
            } else {
                video.path = null;
            }


            mostPopularProductsArray = responseJson.getJSONArray("most_popular_products");


            // All five heading texts are required, and a single missing key sends the whole reply
            // to onFailure.
            JSONObject textsRecord = responseJson.getJSONObject("texts");
            textRecord = new StoreTexts();
            textRecord.episodes = textsRecord.getString("episodes");
            textRecord.products = textsRecord.getString("products");
            textRecord.mostPopularEpisodes = textsRecord.getString("most_popular_episodes");
            textRecord.mostSellProducts = textsRecord.getString("most_sell_products");
            textRecord.mostPopularProducts = textsRecord.getString("most_popular_products");


            JSONObject record;
            // Both episode lists go through parseDownloadItem and all three product lists through
            // parseProductItem. Each record must carry every key those methods read, and records
            // added before a failing one stay in the list.
            for (int i = 0; i < episodesArray.length(); i++) {
                record = episodesArray.getJSONObject(i);
                Episode episode = ApiClient.parseDownloadItem(apiClient, record);
                episodes.add(episode);
            }

            for (int i = 0; i < mostPopularEpisodesArray.length(); i++) {
                record = mostPopularEpisodesArray.getJSONObject(i);
                Episode episode = ApiClient.parseDownloadItem(apiClient, record);
                mostPopularEpisodes.add(episode);
            }


            for (int i = 0; i < productsArray.length(); i++) {
                record = productsArray.getJSONObject(i);
                Product product = ApiClient.parseProductItem(apiClient, record);
                products.add(product);
            }

            for (int i = 0; i < mostPopularProductsArray.length(); i++) {
                record = mostPopularProductsArray.getJSONObject(i);
                Product product = ApiClient.parseProductItem(apiClient, record);
                mostPopularProducts.add(product);
            }

            for (int i = 0; i < mostSellProductsArray.length(); i++) {
                record = mostSellProductsArray.getJSONObject(i);
                Product product = ApiClient.parseProductItem(apiClient, record);
                mostSellProducts.add(product);
            }
            // Read last. If it is missing, onFailure runs while the lists already hold this
            // reply's items.
            cartCount = responseJson.getInt("cart_count");

            // The arguments are the same list and advert objects given to the constructor, not
            // copies made here.
            HomeView view = (HomeView) callback;
            view.onSuccess(
                    episodes,
                    products,
                    cartCount,
                    textRecord,
                    mostPopularProducts,
                    mostSellProducts,
                    mostPopularEpisodes,
                    audio, video
            );
        } catch (JSONException e) {
            e.printStackTrace();
            ((HomeView) callback).onFailure();
        }
    }
}
