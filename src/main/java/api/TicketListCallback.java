package api;

import com.android.volley.Response;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Ticket;

/**
 * Parses the "records" array of a ticket list into Ticket objects.
 */
public class TicketListCallback implements Response.Listener<JSONObject> {

    public final ApiClient.ListCallback callback;

    public TicketListCallback(ApiClient apiClient, ApiClient.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject obj) {
        JSONObject jSONObject = (JSONObject) obj;
        try {
            // A false status fails the list as a bad reply does.
            if (jSONObject.getBoolean("status")) {
                JSONArray jSONArray = jSONObject.getJSONArray("records");
                ArrayList<Ticket> arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    Ticket ticket = new Ticket();
                    ticket.id = jSONObject2.getInt("id");
                    ticket.title = jSONObject2.getString("title");
                    ticket.description = jSONObject2.getString("description");
                    ticket.status = jSONObject2.getInt("status");
                    // The value is not kept, but a record without answer_time still throws and
                    // fails the whole list.
                    jSONObject2.getString("answer_time");
                    ticket.createdAt = jSONObject2.getString("created_at");
                    arrayList.add(ticket);
                }
                this.callback.onSuccess(arrayList);
            } else {
                this.callback.onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }
}
