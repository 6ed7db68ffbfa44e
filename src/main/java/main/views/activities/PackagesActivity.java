/*
 * Lists packages fetched from the server and shows a detail dialog for one of them. loadPackages
 * runs once in onCreate and again on each pull-to-refresh or retry, posting the username payload
 * from ApiClient.buildUsernamePayload to "packages". The response and error handlers get a
 * PackagesApiCallback whose onFailure stops the refresh spinner and offers a retry.
 * showPackageDialog fills a title-less dialog with a package's title and description and wires a
 * close button and two purchase buttons.
 */
package main.views.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.PackagesErrorListener;
import api.PackagesResponseHandler;

import app.model.PackageItem;

import h.z0.listeners.DismissDialogOnClickListener;
import h.z0.listeners.PackagePaymentClickListener;
import h.z0.listeners.PackageWalletPaymentClickListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.ui.BaseActivity;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import main.LiApp;

public class PackagesActivity extends BaseActivity {
    public RecyclerView packagesList;
    public View container;
    public ApiClient api3;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        packagesList = findViewById(R.id.recycler_view);
        container = findViewById(R.id.container);
        refreshLayout = findViewById(R.id.srl);
        packagesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        api3 = ApiClient.getInstance();
        // The first load starts before the refresh listener is attached, so the list begins
        // fetching as soon as the view is built.
        loadPackages();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPackages(PackagesActivity.this);
            }
        });
    }

    public final void loadPackages() {
        PopupHelper.showSnackbar(container, "لطفا صبر کنید");
        ApiClient.ReviewCallback callback = new PackagesApiCallback() {
            @Override
            public void onFailure() {
                // The swipe spinner is stopped on failure so another pull can start a new load.
                refreshLayout.setRefreshing(false);
                PopupHelper.showRetrySnackbar(container, "خطا در اتصال", new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        // Retry goes through refreshPackages, the same path a swipe takes.
                        refreshPackages(PackagesActivity.this);
                    }
                });
            }
        };
        ApiClient client = api3;
        client.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "packages", client.buildUsernamePayload(),
                new PackagesResponseHandler(client, callback), new PackagesErrorListener(client, callback)));
    }

    /**
     * Gives handlers outside this class the owning activity through the activity field.
     */
    public abstract class PackagesApiCallback implements ApiClient.ReviewCallback {
        public final PackagesActivity activity = PackagesActivity.this;
    }

    public static void refreshPackages(PackagesActivity context) {
        context.loadPackages();
    }

    public static void showPackageDialog(PackagesActivity context, PackageItem ht) {
        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.d_package);
        TextView txt_title = dlg.findViewById(R.id.txt_title);
        TextView description = dlg.findViewById(R.id.description);
        TextView dismiss = dlg.findViewById(R.id.close);
        ScrollView container = dlg.findViewById(R.id.container);
        Button buyConfirm = dlg.findViewById(R.id.buy);
        Button buyWallet = dlg.findViewById(R.id.buy_with_wallet);
        // The dialog's scroll area takes two thirds of the screen width, for example 720 pixels on
        // a 1080-pixel-wide screen.
        container.getLayoutParams().width = LiApp.getScreenWidth() * 2 / 3;
        txt_title.setText(ht.title);
        description.setText(ht.description);
        // The close listener gets the dialog so it can dismiss it.
        dismiss.setOnClickListener(new DismissDialogOnClickListener(context, dlg));
        // Both purchase buttons get the same PackageItem, one for direct payment and one for wallet
        // payment.
        buyConfirm.setOnClickListener(new PackagePaymentClickListener(context, ht));
        buyWallet.setOnClickListener(new PackageWalletPaymentClickListener(context, ht));
        dlg.show();
    }
}
