/*
 * Shows a ticket form and, for an existing ticket, the answers to it. An "id" extra selects the
 * ticket; when it is non-zero, loadAnswers posts the id and user token to "tickets/answers" and
 * showAnswers places the returned tickets in the list. The confirm button leads to submitTicket,
 * which posts the typed title and description with ticketId as the parent to "ticket/create". Both
 * requests go through the ApiClient instance kept in api2, and each shows a waiting snackbar
 * first.
 */
package main.views.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.RecordsErrorListener;
import api.RecordsResponseHandler;
import api.RetryErrorListener;
import api.StatusCallback;

import app.remote.ui.TicketAnswerAdapter;
import app.model.Ticket;
import app.storage.UserPrefs;

import h.z0.listeners.NewTicketCallback;
import h.z0.listeners.NewTicketSubmitClickListener;
import h.z0.listeners.NewTicketResultCallback;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.ui.BaseActivity;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import java.util.ArrayList;
import java.util.List;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTicketActivity extends BaseActivity {
    public TextView titleText, descriptionText;
    public Button confirmButton;
    public RecyclerView answersList;
    /**
     * Stays 0 when the activity starts without extras; 0 means a new ticket with no answers to
     * load.
     */
    public int ticketId = 0;
    public NestedScrollView container;
    public ApiClient api2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ticket);
        titleText = findViewById(R.id.txt_title);
        descriptionText = findViewById(R.id.txt_description);
        confirmButton = findViewById(R.id.confirm);
        container = findViewById(R.id.container);
        answersList = findViewById(R.id.recycler_view);
        api2 = ApiClient.getInstance();
        answersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        confirmButton.setOnClickListener(new NewTicketSubmitClickListener(this));
        if (getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the "id" key is absent, so the same 0 path applies.
            ticketId = getIntent().getExtras().getInt("id");
        }
        if (ticketId != 0) {
            loadAnswers();
        }
    }

    public final void loadAnswers() {
        PopupHelper.showSnackbar(container, "لطفا صبر کنید");
        JSONObject body = new JSONObject();
        try {
            body.put("id", ticketId);
            body.put("username", UserPrefs.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.ListCallback callback = new ApiClient.ListCallback() {
            @Override
            public void onFailure() {
                // The retry action calls loadAnswers again, which shows the waiting snackbar and
                // sends a new request.
                PopupHelper.showRetrySnackbar(container, "خطایی رخ داده است", new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        loadAnswers();
                    }
                });
            }

            @Override
            public void onSuccess(final List<Ticket> tickets) {
                PopupHelper.dismissSnackbar();
                // Each success builds a new adapter and replaces the one already set on the list.
                showAnswers(NewTicketActivity.this, tickets);
            }
        };
        ApiClient client = api2;
        // The body carries the ticket id and the user token.
        client.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "tickets/answers", body,
                new RecordsResponseHandler(client, callback), new RecordsErrorListener(client, callback)));
    }

    public static void reloadAnswers(NewTicketActivity context) {
        context.loadAnswers();
    }

    public static void showAnswers(NewTicketActivity context, List<Ticket> tickets) {
        TicketAnswerAdapter adapter = new TicketAnswerAdapter(tickets, new NewTicketCallback(context));
        context.answersList.setAdapter(adapter);
    }

    public static void submitTicket(NewTicketActivity context) {
        PopupHelper.showSnackbar(context.container, "لطفا صبر کنید");
        String title = context.titleText.getText().toString();
        String description = context.descriptionText.getText().toString();
        JSONObject body = new JSONObject();
        List<String> paths = new ArrayList<>();
        try {
            // Sent as a string, so ticketId 12 becomes "12" and a new ticket sends "0".
            body.put("parent", context.ticketId + "");
            body.put("username", UserPrefs.getToken());
            body.put("title", title);
            body.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient client = context.api2;
        NewTicketResultCallback callback = new NewTicketResultCallback(context);
        // The status handler and the error listener both get the same result callback, which
        // handles the outcome of the create request.
        client.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "ticket/create", body,
                new StatusCallback(client, callback), new RetryErrorListener(client, callback)));
    }
}
