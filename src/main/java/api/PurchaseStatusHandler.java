/*
 * Fills a product dialog from a purchase status reply. It dismisses the snackbar, makes the dialog
 * layout visible and shows the message as its title. Depending on can_use_package, the button then
 * either gets a ProductDownloadClickListener or is hidden. A reply missing either key shows a
 * connection-error toast and closes the dialog instead.
 */
package api;

import com.android.volley.Response;
import android.widget.Toast;

import h.z0.listeners.ProductDialogHolder;
import h.z0.listeners.ProductDownloadClickListener;

import app.ui.PopupHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseStatusHandler implements Response.Listener<JSONObject> {
    public final ApiClient.ProductDetailCallback callback;

    @Override
    public void onResponse(JSONObject response) {
        JSONObject json = (JSONObject) response;

        try {
            String message = json.getString("message");
            boolean canUsePackage = json.getBoolean("can_use_package");
            ProductDialogHolder holder = (ProductDialogHolder) callback;
            PopupHelper.dismissSnackbar();
            // 0 and 8 are View.VISIBLE and View.GONE, so the layout appears, and a refused package
            // removes the button without leaving space.
            holder.layout.setVisibility(0);
            holder.titleView.setText(message);
            if (canUsePackage) {
                holder.button.setOnClickListener(new ProductDownloadClickListener(holder));
            } else {
                holder.button.setVisibility(8);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ProductDialogHolder holder = (ProductDialogHolder) callback;
            PopupHelper.dismissSnackbar();
            Toast.makeText(holder.productActivity, "خطا دراتصال", Toast.LENGTH_SHORT).show();
            holder.dialog.dismiss();
        }
    }

    public PurchaseStatusHandler(ApiClient apiClient, ApiClient.ProductDetailCallback callback) {
        this.callback = callback;
    }
}
