/*
 * Shows the signed-in user's cart from the server, with swipe-to-refresh and a payment dialog.
 * Each onResume hides the payment button and calls loadCart, which either asks a guest to log in
 * or POSTs the user's token to the cart endpoint. The response listeners hand the result to a
 * ProductsCallback that calls updateCart or showError. updateCart sets paymentEnabled, which the
 * payment button's click handler checks before opening a dialog that requests the wallet balance.
 */
package main.views.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.CartHelper;
import api.ProductsErrorListener2;
import api.ProductsResponseListener;
import api.WalletErrorListener;
import api.WalletResponseHandler;
import app.remote.ui.CartAdapter;
import app.model.ProductItem;
import app.storage.UserPrefs;
import h.z0.listeners.CartDismissDialogListener;
import h.z0.listeners.CartItemViews;
import h.z0.listeners.CartPaymentClickListener;
import h.z0.listeners.CartRefreshCallback;
import h.z0.listeners.CartRemoveItemListener;
import h.z0.listeners.CartWalletPaymentClickListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.BaseActivity;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;

public class CartActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public CoordinatorLayout rootLayout;
    public TextView priceText;
    public TextView countText;
    public LinearLayout startPaymentButton;
    public LinearLayout amountContainer;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Last flag reported by the server; it stays false until a cart load succeeds, and the payment
     * button ignores clicks while it is false.
     */
    public boolean paymentEnabled = false;
    public CartAdapter cartAdapter;

    /**
     * Visibility is settled in order, later steps overriding earlier ones: the payment flag, then
     * a zero count hiding the button, then an empty list hiding the amount row. Example: payment
     * disabled with two items leaves the button gone but the amount row visible again.
     */
    public static void updateCart(final CartActivity activity, List<ProductItem> items, String totalAmount, String totalCount, boolean _paymentEnabled) {
        if (_paymentEnabled) {
            activity.startPaymentButton.setVisibility(View.VISIBLE);
            activity.amountContainer.setVisibility(View.VISIBLE);
        } else {
            activity.startPaymentButton.setVisibility(View.GONE);
            activity.amountContainer.setVisibility(View.GONE);
        }
        activity.paymentEnabled = _paymentEnabled;

        // Throws NumberFormatException if totalCount is not a decimal integer; a valid count is
        // stored in CartHelper's preferences under value.
        int count = Integer.parseInt(totalCount);
        CartHelper.cartPreferences.edit().putInt("value", count).apply();
        if (count == 0) {
            activity.startPaymentButton.setVisibility(View.GONE);
        }

        TextView emptyComponent = (TextView) activity.findViewById(R.id.empty_cart);
        if (items.size() == 0) {
            activity.amountContainer.setVisibility(View.GONE);
            emptyComponent.setVisibility(View.VISIBLE);
        } else {
            emptyComponent.setVisibility(View.GONE);
            activity.amountContainer.setVisibility(View.VISIBLE);
        }

        PopupHelper.dismissSnackbar();
        activity.refreshLayout.setRefreshing(false);
        // Price and count texts are updated only for a non-empty cart; for an empty one the hidden
        // row keeps its previous texts.
        if (items.size() > 0) {
            activity.priceText.setText(totalAmount);
            activity.countText.setText(totalCount);
        }

        // A new adapter replaces the previous one on every load.
        activity.cartAdapter = new CartAdapter(items, new CartRemoveItemListener(activity));
        activity.recyclerView.setAdapter(activity.cartAdapter);
    }

    /**
     * Handles any failed cart request: it stops the refresh spinner and offers a retry that
     * reloads through CartRefreshCallback.
     */
    public static void showError(final CartActivity activity) {
        PopupHelper.dismissSnackbar();
        activity.refreshLayout.setRefreshing(false);
        PopupHelper.showRetrySnackbar(activity.rootLayout, "خطا در اتصال", new CartRefreshCallback(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CartActivity activity = CartActivity.this;

        setContentView(R.layout.activity_cart);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        priceText = (TextView) findViewById(R.id.txt_price);
        countText = (TextView) findViewById(R.id.count);
        LayoutSizer.setHeightByIds(15f, R.id.amount_container);

        startPaymentButton = (LinearLayout) findViewById(R.id.start_payment);
        amountContainer = (LinearLayout) findViewById(R.id.amount_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rootLayout = (CoordinatorLayout) findViewById(R.id.container);
        LayoutSizer.setHeightByIds(3f, R.id.banner_container, R.id.image);
        LayoutSizer.setHeightById(R.id.toolbar);
        bindBackButton();

        // Pulling to refresh repeats loadCart through refreshCart.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCart(activity);
            }
        });

        startPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing before a successful load, or while the server disallows
                // payment.
                if (paymentEnabled) {
                    Dialog d = new Dialog(activity);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.d_select_payment_way);

                    final LinearLayout container = (LinearLayout) d.findViewById(R.id.container);
                    final LinearLayout walletContainer = (LinearLayout) d.findViewById(R.id.wallet_container);
                    final LinearLayout header = (LinearLayout) d.findViewById(R.id.header);
                    final TextView close = (TextView) d.findViewById(R.id.close);
                    final TextView walletValue = (TextView) d.findViewById(R.id.wallet_value);
                    final TextView payment = (TextView) d.findViewById(R.id.payment);
                    final TextView walletPayment = (TextView) d.findViewById(R.id.use_wallet);
                    final TextView title = (TextView) d.findViewById(R.id.txt_title);

                    // The wallet row starts hidden. It, its value text and the dialog go to
                    // CartItemViews, which both wallet handlers receive.
                    walletContainer.setVisibility(View.GONE);
                    LayoutSizer.setWidthByRatio(0.8f, container);
                    LayoutSizer.setHeightByRatio(14f, header, close, title);

                    payment.setOnClickListener(new CartPaymentClickListener(activity));
                    walletPayment.setOnClickListener(new CartWalletPaymentClickListener(activity));
                    PopupHelper.showSnackbar(container, "لطفا صبر کنید");

                    ApiClient client = LiApp.apiClient;
                    CartItemViews walletCallback = new CartItemViews(activity, walletContainer, walletValue, d);
                    // The dialog is shown right after the request is queued, so it appears while
                    // the wallet request is still pending.
                    client.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "getWallet", client.buildUsernamePayload(),
                            new WalletResponseHandler(client, walletCallback), new WalletErrorListener(client, walletCallback)));
                    close.setOnClickListener(new CartDismissDialogListener(activity, d));
                    d.show();
                }
            }
        });
    }

    public final void loadCart() {
        JSONObject object = new JSONObject();

        // A guest gets no request: the spinner stops, and the snackbar's action opens MainActivity
        // with mode login from whichever activity is current when tapped.
        if (UserPrefs.isGuest()) {
            refreshLayout.setRefreshing(false);
            PopupHelper.showActionSnackbar(rootLayout, "ابتدا وارد حساب کاربری خود شوید", new PopupHelper.ClickAction() {
                @Override
                public void onAction() {
                    Intent intent = new Intent(LiApp.currentActivity, MainActivity.class);
                    intent.putExtra("mode", "login");
                    LiApp.currentActivity.startActivity(intent);
                }
            }, "ورود", LiApp.getScreenWidth());
            return;
        } else {
            PopupHelper.showSnackbar(rootLayout, "لطفا صبر کنید");
            // A JSONException is only printed, and the request is still sent with whatever the
            // object holds.
            try {
                object.put("username", UserPrefs.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ApiClient client = BaseActivity.api;
        ApiClient.ProductsCallback callback = new ApiClient.ProductsCallback() {
            @Override
            public void onSuccess(List<ProductItem> items, String totalAmount, String totalCount, boolean _paymentEnabled) {
                CartActivity.updateCart(CartActivity.this, items, totalAmount, totalCount, _paymentEnabled);
            }

            @Override
            public void onFailure() {
                CartActivity.showError(CartActivity.this);
            }
        };
        // ProductsResponseListener and ProductsErrorListener2 route the outcome to the callback,
        // which calls updateCart on success and showError on failure.
        client.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "cart", object,
                new ProductsResponseListener(client, callback), new ProductsErrorListener2(client, callback)));
    }

    public static void refreshCart(CartActivity activity) {
        activity.loadCart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is hidden before every reload so a stale one is not shown; updateCart makes
        // it visible again when payment is enabled.
        startPaymentButton.setVisibility(View.GONE);
        loadCart();
    }
}
