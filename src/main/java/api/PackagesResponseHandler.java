/*
 * Reads a packages reply. When status is true, each record becomes a PackageItem with title,
 * description, id and price. After the spinner stops and any snackbar is dismissed, the list is
 * shown in the packages activity through a new PackageAdapter. A false status, a missing key or a
 * bad record all end in onFailure on the PackagesApiCallback.
 */
package api;

import com.android.volley.Response;
import java.util.ArrayList;

import app.remote.ui.PackageAdapter;
import app.model.PackageItem;
import h.z0.listeners.PackagesCallback;

import app.ui.PopupHelper;

import main.views.activities.PackagesActivity;
import main.views.activities.PackagesActivity.PackagesApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesResponseHandler implements Response.Listener<JSONObject> {
    public final ApiClient.ReviewCallback callback;

    @Override
    public void onResponse(JSONObject json) {

        try {
            if (json.getBoolean("status")) {
                JSONArray records = json.getJSONArray("records");
                ArrayList<PackageItem> packages = new ArrayList<>();

                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    PackageItem packageItem = new PackageItem();
                    // The value is discarded, but the call still requires each record to have a
                    // type key; a record without one fails the whole reply.
                    record.getString("type");
                    packageItem.title = record.getString("title");
                    packageItem.description = record.getString("description");
                    // getString also accepts numeric JSON values, so id and price are kept as text
                    // either way.
                    packageItem.id = record.getString("id");
                    packageItem.price = record.getString("price");
                    packages.add(packageItem);
                }
                PackagesApiCallback packagesCallback = (PackagesApiCallback) callback;
                PopupHelper.dismissSnackbar();
                packagesCallback.activity.refreshLayout.setRefreshing(false);
                PackagesActivity activity = packagesCallback.activity;
                PackageAdapter adapter = new PackageAdapter(packages, new PackagesCallback(activity));
                activity.packagesList.setAdapter(adapter);
            } else {
                ((PackagesApiCallback) callback).onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((PackagesApiCallback) callback).onFailure();
        }
    }

    public PackagesResponseHandler(ApiClient apiClient, ApiClient.ReviewCallback callback) {
        this.callback = callback;
    }
}
