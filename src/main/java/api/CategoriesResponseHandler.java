/*
 * Turns a JSON array of category records into Category objects, appending them to a list the
 * caller supplies, and passes that list to the callback's onSuccess. If any record is malformed,
 * it shows a retry snackbar on the category fragment instead, and the snackbar's action reloads
 * the categories. On that path the callback must be a CategoryRetryHandler.
 */
package api;

import com.android.volley.Response;
import java.util.List;

import app.model.Category;
import app.ui2.CategoryFragment.CategoryRetryHandler;
import app.ui2.ReloadCategoriesCallback;

import app.ui.PopupHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesResponseHandler implements Response.Listener<JSONArray> {
    public final ApiClient.CourseCallback callback;
    /**
     * The caller owns this list and it is only appended to. Entries already in it stay, and
     * categories parsed before a bad record remain after a failure.
     */
    public final List categories;

    @Override
    public void onResponse(JSONArray rootArray) {

        try {
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject record = rootArray.getJSONObject(i);
                Category category = new Category();
                category.id = record.getInt("id");
                category.name = record.getString("name");
                category.parent = record.getInt("parent");
                categories.add(category);
            }
            callback.onSuccess(categories);
        } catch (JSONException e) {
            e.printStackTrace();
            CategoryRetryHandler categoryCallback = (CategoryRetryHandler) callback;
            PopupHelper.showRetrySnackbar(
                    categoryCallback.fragment.contentView,
                    "خطا در اتصال",
                    new ReloadCategoriesCallback(categoryCallback));
        }
    }

    public CategoriesResponseHandler(ApiClient apiClient, List categories, ApiClient.CourseCallback callback) {
        this.categories = categories;
        this.callback = callback;
    }
}
