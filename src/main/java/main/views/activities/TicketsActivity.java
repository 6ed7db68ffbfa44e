/*
 * Shows the user's support tickets with a "no result" placeholder and a button to create a new
 * ticket. onCreate only wires the views. onResume calls loadTickets, so the list is fetched on
 * first show and on every return. loadTickets POSTs the username payload to the tickets endpoint
 * through the shared ApiClient. TicketListCallback and ListFailureCallback then report to a
 * ListCallback, which swaps in a new TicketAdapter or shows a retry snackbar. Pull-to-refresh and
 * retry both go through reloadTickets.
 */
package main.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.BaseActivity;
import app.ui.PopupHelper;

import api.ApiClient;
import api.ListFailureCallback;
import api.TicketListCallback;
import app.remote.ui.TicketAdapter;
import app.model.Ticket;
import h.z0.listeners.NewTicketClickListener;
import h.z0.listeners.TicketsAdapterListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

public class TicketsActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout container;
    public Button newTicketButton;
    public TextView noResultView;
    public ApiClient ticketsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);

        recyclerView = findViewById(R.id.recycler_view);
        swipeRefresh = findViewById(R.id.srl);
        container = findViewById(R.id.container);
        newTicketButton = findViewById(R.id.new_ticket);
        noResultView = findViewById(R.id.no_result);

        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Uses the shared ApiClient instance, which supplies both the request queue and the
        // username payload.
        ticketsManager = ApiClient.getInstance();

        newTicketButton.setOnClickListener(new NewTicketClickListener(this));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns loadTickets. Both callbacks stop the refresh spinner.
                reloadTickets(TicketsActivity.this);
            }
        });

    }

    /**
     * Shows the wait snackbar, then queues the request. Exactly one of the callbacks clears the
     * snackbar.
     */
    public final void loadTickets() {
        PopupHelper.showSnackbar(container, "لطفا صبر کنید");
        ApiClient ticketsManager = this.ticketsManager;
        ApiClient.ListCallback callback = new ApiClient.ListCallback() {
            @Override
            public void onFailure() {
                swipeRefresh.setRefreshing(false);
                PopupHelper.dismissSnackbar();
                // The retry action simply runs loadTickets again. Each failure posts a new retry
                // snackbar until a load succeeds.
                PopupHelper.showRetrySnackbar(container, "خطا در اتصال", new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        reloadTickets(TicketsActivity.this);
                    }
                });
            }

            @Override
            public void onSuccess(List<Ticket> list) {
                PopupHelper.dismissSnackbar();
                swipeRefresh.setRefreshing(false);
                // An empty list hides the RecyclerView and shows the no-result text. Any other
                // size reverses this.
                checkListVisibility(list.size());

                // Every successful load builds a new adapter, replacing the old list instead of
                // merging into it.
                TicketAdapter adapter = new TicketAdapter(list, new TicketsAdapterListener(TicketsActivity.this));
                recyclerView.setAdapter(adapter);
            }
        };
        ticketsManager.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "tickets", ticketsManager.buildUsernamePayload(),
                new TicketListCallback(ticketsManager, callback), new ListFailureCallback(ticketsManager, callback)));
    }


    /**
     * Only size 0 counts as empty.
     */
    private void checkListVisibility(int size) {
        if (size == 0) {
            noResultView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public static void reloadTickets(TicketsActivity activity) {
        activity.loadTickets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here, not in onCreate, re-fetches the list each time the screen comes back, for
        // example after a new ticket is created.
        loadTickets();
    }
}
