package api;

import app.model.Episode;
import app.model.OwnedItem;
import app.model.Product;
import app.model.TextPair;
import app.ui2.HomeView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends the home response into lists and pairs owned by the caller, then hands them to callback,
 * which must be a HomeView. The lists are never cleared, so reusing them across responses
 * duplicates their entries.
 */
public class HomeDataListener implements c.a.b.q.b_2 {
    public final List episodes;

    public final List mostPopularEpisodes;

    public final List products;

    public final List mostPopularProducts;

    public final List mostSellProducts;

    public final ApiClient.HomeDataCallback callback;

    public final TextPair audio;
    public final TextPair video;
    public final ApiClient apiClient;


    public HomeDataListener(ApiClient apiClient, TextPair audio, TextPair video, List episodes,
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
    public void a(Object response) {
        JSONObject responseJson = (JSONObject) response;

        JSONArray episodesArray;
        JSONArray productsArray;
        JSONArray mostPopularProductsArray;
        JSONArray mostPopularEpisodesArray;
        JSONObject advObject;
        JSONArray mostSellProductsArray;
        JSONObject audioObject;
        JSONObject videoObject;
        try {
            OwnedItem textRecord;
            int cartCount;

            episodesArray = responseJson.getJSONArray("episodes");
            productsArray = responseJson.getJSONArray("products");
            mostSellProductsArray = responseJson.getJSONArray("most_sell_products");
            mostPopularEpisodesArray = responseJson.getJSONArray("most_popular_episodes");
            advObject = responseJson.getJSONObject("advertise");
            audioObject = advObject.getJSONObject("audio");
            // If status is false, only second is nulled and first keeps its old value. Readers
            // must test second.
            boolean isActive = audioObject.getBoolean("status");
            if (isActive) {
                audio.second = audioObject.getString("path");
                audio.first = "audio";
            } else {
                audio.second = null;
            }
            videoObject = advObject.getJSONObject("video");
            isActive = videoObject.getBoolean("status");
            if (isActive) {
                video.second = videoObject.getString("path");
                video.first = "video";
            } else {
                video.second = null;
            }


            mostPopularProductsArray = responseJson.getJSONArray("most_popular_products");


            // Section headings are stored by key: episodes to title, products to time,
            // most_popular_episodes to image, most_sell_products to type, most_popular_products to
            // speaker.
            JSONObject textsRecord = responseJson.getJSONObject("texts");
            textRecord = new OwnedItem();
            textRecord.title = textsRecord.getString("episodes");
            textRecord.time = textsRecord.getString("products");
            textRecord.image = textsRecord.getString("most_popular_episodes");
            textRecord.type = textsRecord.getString("most_sell_products");
            textRecord.speaker = textsRecord.getString("most_popular_products");


            // If a record fails partway through, the lists filled before it stay filled when
            // onFailure runs.
            JSONObject record;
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
            // Read after every list is filled, so a missing "cart_count" still leaves them
            // populated.
            cartCount = responseJson.getInt("cart_count");

            // Throws ClassCastException if callback is not a HomeView; that exception is not
            // caught here.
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
