/*
 * Shows the wallet value from a reply in the cart item dialog. It dismisses the snackbar, makes
 * the layout visible and puts the wallet text in its title view. Without a wallet key, it closes
 * the dialog and shows a connection-error toast instead. The callback must be a CartItemViews on
 * both paths.
 */
package api;

import com.android.volley.Response;
import android.view.View;
import android.widget.Toast;

import h.z0.listeners.CartItemViews;

import app.ui.PopupHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletResponseHandler implements Response.Listener<JSONObject> {
    public final ApiClient.PlayerCallback callback;

    @Override
    public void onResponse(JSONObject json) {

        try {
            String wallet = json.getString("wallet");
            CartItemViews views = (CartItemViews) callback;
            PopupHelper.dismissSnackbar();
            views.layout.setVisibility(View.VISIBLE);
            views.titleView.setText(wallet);
        } catch (JSONException e) {
            e.printStackTrace();
            CartItemViews views = (CartItemViews) callback;
            views.dialog.dismiss();
            Toast.makeText(views.cartActivity, "خطا در اتصال", Toast.LENGTH_SHORT).show();
        }
    }

    public WalletResponseHandler(ApiClient apiClient, ApiClient.PlayerCallback callback) {
        this.callback = callback;
    }
}
