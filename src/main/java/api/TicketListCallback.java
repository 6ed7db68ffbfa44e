/*
 * Turns a JSON reply into a list of Ticket objects for a list callback, which gets either one
 * onSuccess with the whole list or onFailure. A false status, a missing records array or a bad
 * field in any record all end in onFailure, with no partial list.
 */
package api;

import com.android.volley.Response;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Ticket;

public class TicketListCallback implements Response.Listener<JSONObject> {

    public final ApiClient.ListCallback callback;

    public TicketListCallback(ApiClient apiClient, ApiClient.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A false status fails the list as a bad reply does.
            if (response.getBoolean("status")) {
                JSONArray records = response.getJSONArray("records");
                ArrayList<Ticket> tickets = new ArrayList<>();
                // An empty records array still gives onSuccess with an empty list.
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    Ticket ticket = new Ticket();
                    ticket.id = record.getInt("id");
                    ticket.title = record.getString("title");
                    ticket.description = record.getString("description");
                    ticket.status = record.getInt("status");
                    // Reading answer_time makes it a required field: a record without it throws
                    // and fails the whole list, although its value is not stored.
                    record.getString("answer_time");
                    ticket.createdAt = record.getString("created_at");
                    tickets.add(ticket);
                }
                this.callback.onSuccess(tickets);
            } else {
                this.callback.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }
}
