/*
 * On any purchase request error, this removes the current snackbar, shows a short connection-error
 * toast in the product activity and closes the holder's dialog. The callback must be a
 * ProductDialogHolder for the cast to work.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.widget.Toast;

import h.z0.listeners.ProductDialogHolder;

import app.ui.PopupHelper;

public class PurchaseErrorListener implements Response.ErrorListener {
    public final ApiClient.ProductDetailCallback callback;

    @Override
    public void onErrorResponse(VolleyError error) {
        ProductDialogHolder holder = (ProductDialogHolder) callback;
        PopupHelper.dismissSnackbar();
        Toast.makeText(holder.productActivity, "خطا دراتصال", Toast.LENGTH_SHORT).show();
        holder.dialog.dismiss();
    }

    public PurchaseErrorListener(ApiClient apiClient, ApiClient.ProductDetailCallback callback) {
        this.callback = callback;
    }
}
