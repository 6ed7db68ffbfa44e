/*
 * Listens to the cart list: a tap on an item does nothing, while a delete asks for confirmation
 * and then posts the item's id and the stored token to the remove-cart endpoint. The reply goes
 * through ProductsListener or ProductsErrorListener22 into a CartRemoveCallback, which holds the
 * same activity and position and then updates or reports the cart.
 */
package h.z0.listeners;

import main.LiApp;
import main.views.activities.CartActivity;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ProductsErrorListener22;
import api.ProductsListener;
import app.remote.ui.CartAdapter;
import app.model.ProductItem;
import app.storage.UserPrefs;
import app.ui.BaseActivity;
import app.ui.PopupHelper;
import app.ui.ShareAction;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import common.ui.view.theme.util.ThemeUtils;

public class CartRemoveItemListener implements CartAdapter.CartListener {
    public final CartActivity cartActivity;

    public CartRemoveItemListener(CartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void onItemClick(final ProductItem item) {
    }

    @Override
    public void onDelete(final ProductItem item, final int position) {
        // The empty string is the dialog title, and the ShareAction holds the removal steps that
        // the dialog runs.
        ThemeUtils.showConfirmDialog("", "محصول از سبد خرید حذف شود؟", new ShareAction() {
            @Override
            public void share() {
                final CartActivity activity = cartActivity;
                final ProductItem deleteItem = item;
                final int positionCopy = position;

                String message = "لطفا صبر کنید";
                PopupHelper.showSnackbar(activity.rootLayout, message);
                JSONObject dataObject = new JSONObject();
                try {
                    // The "username" field carries the stored token, and the item is identified by
                    // its id.
                    dataObject.put("username", UserPrefs.getToken());
                    dataObject.put("id", deleteItem.id);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                ApiClient api = BaseActivity.api;
                // The callback keeps the row position so that, after the server replies, the
                // matching adapter row is removed.
                CartRemoveCallback callback = new CartRemoveCallback(activity, positionCopy);
                // POST request to remove the item from the cart
                api.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "remove-cart", dataObject,
                        new ProductsListener(api, callback), new ProductsErrorListener22(api, callback)));
            }
        });
    }
}
