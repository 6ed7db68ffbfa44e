/*
 * Parses a product list reply into ProductItem objects and hands them to onSuccess, together with
 * the "amount", "count" and "can_payment" values. A JSONException anywhere leads to onFailure
 * alone, so the callback never receives a partial list.
 */
package api;

import com.android.volley.Response;
import app.model.ProductItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsResponseListener implements Response.Listener<JSONObject> {

    public final ApiClient.ProductsCallback callback;

    public ProductsResponseListener(ApiClient apiClient, ApiClient.ProductsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseJson) {

        try {
            ArrayList<ProductItem> productItems = new ArrayList<>();
            JSONArray records = responseJson.getJSONArray("records");

            // An empty "records" array still reaches onSuccess with an empty list. Reading "time"
            // without storing it still makes that key required.
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                ProductItem productItem = new ProductItem();
                productItem.id = record.getInt("id");
                productItem.title = record.getString("title");
                productItem.description = record.getString("description");
                productItem.image = record.getString("image");

                productItem.price = record.getString("price");
                productItem.speaker = record.getString("speaker");
                record.getString("time");
                productItem.type = record.getString("type");
                productItems.add(productItem);
            }

            // These top-level keys are read after the loop, so their absence fails the whole reply
            // even when every record parsed.
            String amount = responseJson.getString("amount");
            String start = responseJson.getString("count");
            boolean canLoadMore = responseJson.getBoolean("can_payment");

            callback.onSuccess(productItems, amount, start, canLoadMore);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }
}
