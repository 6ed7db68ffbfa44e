/*
 * Lists the latest episodes from the server with swipe-to-refresh. onCreate looks up the views,
 * binds the cart, starts loadEpisodes and registers a resume hook that binds the cart again.
 * loadEpisodes POSTs the user's token to latest-episodes. EpisodesResponseHandler and
 * EpisodesErrorListener pass the outcome to an EpisodesApiCallback whose failure branch offers a
 * retry.
 */
package main.views.activities;

import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.CartHelper;
import api.EpisodesErrorListener;
import api.EpisodesResponseHandler;
import app.storage.UserPrefs;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.lithiumx57.podcast.R;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.BaseActivity;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;

public class EpisodesActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public CoordinatorLayout rootLayout;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_episodes);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rootLayout = (CoordinatorLayout) findViewById(R.id.container);
        bindBackButton();
        LayoutSizer.setHeightByIds(3f, R.id.banner_container, R.id.image);
        LayoutSizer.setHeightById(R.id.toolbar);

        // The cart is bound before the first load, and the same call runs again on each resume
        // through the listener below.
        CartHelper.bindCartToActivity();
        loadEpisodes();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshEpisodes(EpisodesActivity.this);
            }
        });

        // resumeListener is a static field on BaseActivity, so this replaces any listener another
        // activity set earlier.
        BaseActivity.resumeListener = new ResumeListener() {
            @Override
            public void onResume() {
                CartHelper.bindCartToActivity();
            }
        };
    }

    public final void loadEpisodes() {
        PopupHelper.showSnackbar(rootLayout, "لطفا صبر کنید");
        JSONObject requestParams = new JSONObject();
        // A JSONException is only printed; the request still goes out.
        try {
            requestParams.put("username", UserPrefs.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient client = BaseActivity.api;
        ApiClient.HomeCallback callback = new EpisodesApiCallback() {
            public void onFailure() {
                // Stops the spinner; the retry action dismisses the snackbar before reloading.
                refreshLayout.setRefreshing(false);
                PopupHelper.showRetrySnackbar(rootLayout, "خطا در اتصال ", new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        PopupHelper.dismissSnackbar();
                        refreshEpisodes(EpisodesActivity.this);
                    }
                });
            }
        };
        client.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "latest-episodes", requestParams,
                new EpisodesResponseHandler(client, callback), new EpisodesErrorListener(client, callback)));
    }

    /**
     * As a non-static inner class it can only be created from an EpisodesActivity instance, and
     * activity is that enclosing instance.
     */
    public abstract class EpisodesApiCallback implements ApiClient.HomeCallback {
        public final EpisodesActivity activity = EpisodesActivity.this;
    }

    /**
     * Static entry point used by the pull-to-refresh listener and the retry action.
     */
    public static void refreshEpisodes(EpisodesActivity activity) {
        activity.loadEpisodes();
    }
}
