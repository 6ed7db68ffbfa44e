/*
 * Search screen with a search field, an icon, a cart view and a refreshable result list; it posts
 * the current keyword to the search endpoint. The icon, the keyboard search action,
 * pull-to-refresh, the retry action and onCreateView itself all end in performSearch, which reads
 * the keyword field, so callers set keyword first. Results and errors go to an EpisodeListView
 * subclass whose failure path stops the refresh spinner and offers a retry. onCreateView also puts
 * this fragment and a cart-refreshing resume listener into shared static fields of PopupHelper and
 * BaseActivity.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;

import api.ApiClient;
import api.CartHelper;
import api.EpisodeErrorListener;
import api.EpisodeListListener;

import app.ui.BaseActivity;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    public View view;
    /**
     * Set by the constructor or by the two input listeners; null when the framework used the
     * no-arg constructor.
     */
    public String keyword;
    public SwipeRefreshLayout refreshLayout;

    public View container;
    public TextView searchIcon;


    public EditText searchInput;
    public RecyclerView recyclerView;

    /**
     * The framework's form, for a screen it restores after a rotation; MainActivity.onResume then
     * shows the store in its place.
     */
    public SearchFragment() {
    }

    /**
     * Opens the screen with a query; onCreateView shows it in the field and searches at once.
     */
    public SearchFragment(String keyword) {
        this.keyword=keyword;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PopupHelper.searchOpen=true;
        PopupHelper.currentTitle="search";
        view= LayoutInflater.from(LiApp.currentActivity).inflate(R.layout.f_search,container,false);
        this.container = container;

        searchInput=view.findViewById(R.id.search);
        searchIcon=view.findViewById(R.id.search_icon);
        recyclerView=view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(LiApp.currentActivity));
        refreshLayout=view.findViewById(R.id.srl);
        searchInput.setText(keyword);

        LayoutSizer.setUnitHeight(new View[]{searchInput, searchInput});
        LayoutSizer.setSquareUnit(searchIcon);

        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchIcon.setOnClickListener(new SearchClickListener(this));

        CartHelper.bindCartView(view);
        // A single static slot: each new search screen replaces the previous resume listener, and
        // this one keeps rebinding the cart view of this layout.
        BaseActivity.resumeListener=new BaseActivity.ResumeListener() {
            @Override
            public void onResume() {
                CartHelper.bindCartView(view);
            }
        };


        // A pull rebinds the cart view and repeats the search with the stored keyword, not with
        // text typed but not yet submitted.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CartHelper.bindCartView(view);
                performSearch();
            }
        });

        PopupHelper.currentFragment=this;
        performSearch();
        
        return view;
    }

    /**
     * Static entry used by the retry action; it reruns performSearch on the given fragment.
     */
    public static void retrySearch(SearchFragment searchFragment) {
        searchFragment.performSearch();
    }

    public final void performSearch() {
        // Needs container from onCreateView as the snackbar anchor.
        PopupHelper.showSnackbar(container,"لطفا صبر کنید");

        JSONObject request=new JSONObject();
        try {
            // With a null keyword, put removes the key, so the request body is empty.
            request.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses LiApp.apiClient, unlike the login and forgot-password requests, which use
        // ApiClient.getInstance().
        ApiClient apiClient=LiApp.apiClient;
        ApiClient.EpisodeCallback callback=new EpisodeListView(this) {
            @Override
            public void onFailure() {
                // Stops the pull-to-refresh spinner and drops the wait snackbar before offering a
                // retry.
                refreshLayout.setRefreshing(false);
                PopupHelper.dismissSnackbar();
                PopupHelper.showRetrySnackbar(container,"خطا در اتصال",new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        retrySearch(SearchFragment.this);
                    }
                });
            }

        };
        apiClient.addToQueue(new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "search", request,
                new EpisodeListListener(apiClient, callback), new EpisodeErrorListener(apiClient, callback)));
    }

}
