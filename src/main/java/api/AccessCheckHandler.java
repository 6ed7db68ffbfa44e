/*
 * Handles the JSON reply of an access check. It reads whether the product may be opened, plus a
 * message, and hands both to the purchase callback's onResult. If the reply is malformed, it
 * closes that callback's dialog and shows a short connection-error toast instead. Both paths cast
 * the callback to ProductPurchaseCallback.
 */
package api;

import com.android.volley.Response;
import android.widget.Toast;

import h.z0.listeners.ProductPurchaseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessCheckHandler implements Response.Listener<JSONObject> {
    public final ApiClient.CommentCallback callback;

    @Override
    public void onResponse(JSONObject response) {
        JSONObject json = (JSONObject) response;

        try {
            // Both keys are required: a reply missing can_open or message goes to the catch
            // branch, and onResult is not called.
            boolean canOpen = json.getBoolean("can_open");
            String message = json.getString("message");
            ProductPurchaseCallback purchaseCallback = (ProductPurchaseCallback) callback;
            purchaseCallback.onResult(canOpen, message);
        } catch (JSONException e) {
            e.printStackTrace();
            ProductPurchaseCallback purchaseCallback = (ProductPurchaseCallback) callback;
            purchaseCallback.dialog.dismiss();
            Toast.makeText(purchaseCallback.productActivity, "خطا در اتصال", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public AccessCheckHandler(ApiClient apiClient, ApiClient.CommentCallback callback) {
        this.callback = callback;
    }
}
