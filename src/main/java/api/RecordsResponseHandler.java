/*
 * Parses the records array of a reply into Ticket objects and passes the full list to onSuccess.
 * Any missing key or bad record calls onFailure instead, so exactly one of the two callbacks runs.
 */
package api;

import com.android.volley.Response;
import java.util.ArrayList;

import app.model.Ticket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordsResponseHandler implements Response.Listener<JSONObject> {
    public final ApiClient.ListCallback callback;

    @Override
    public void onResponse(JSONObject json) {

        try {
            JSONArray records = json.getJSONArray("records");
            ArrayList<Ticket> tickets = new ArrayList<>();

            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                Ticket ticket = new Ticket();
                // getInt also accepts numeric strings, so id and status may arrive quoted.
                ticket.id = record.getInt("id");
                ticket.title = record.getString("title");
                ticket.description = record.getString("description");
                ticket.status = record.getInt("status");
                ticket.type = record.getString("type");
                // Read and discarded, yet a record without answer_time still fails the whole
                // reply.
                record.getString("answer_time");
                ticket.createdAt = record.getString("created_at");
                tickets.add(ticket);
            }
            callback.onSuccess(tickets);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

    public RecordsResponseHandler(ApiClient apiClient, ApiClient.ListCallback callback) {
        this.callback = callback;
    }
}
