/*
 * Robolectric tests of the ticket screens run against the test server: listing a user's tickets,
 * creating one, opening a thread to read answers and reply, an empty list, a refused session, and
 * an unreachable server recovered through the snackbar retry. Each test signs in and goes from the
 * main screen through profile to tickets with openTickets, which keeps the tickets screen's
 * controller so a test can drive its lifecycle. Assertions check both the screens and the server's
 * in-memory data through server.data(). The counts asserted, one ticket at the start and two
 * entries in its thread, are those of the data the server starts with.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.remote.ui.TicketAdapter;
import app.remote.ui.TicketAnswerAdapter;
import ir.lithiumx57.podcast.R;
import main.views.activities.MainActivity;
import main.views.activities.NewTicketActivity;
import main.views.activities.TicketsActivity;

/** Tickets, new tickets, answers and replies. */
public class TicketJobsTest extends JobBase {

    /**
     * Set again on every openTickets call; it lets a test pause, stop and restart the tickets
     * screen.
     */
    private ActivityController<TicketsActivity> ticketsScreen;

    private TicketsActivity openTickets() throws Exception {
        signIn();
        MainActivity main = launchApp();
        // The tickets button is clicked only after an idle, which gives the profile view time to
        // show.
        click(main, R.id.profile);
        idle(200);
        click(main, R.id.tickets);
        // The screen is built from the intent that main actually started, so any extras that
        // intent carries reach the activity.
        ticketsScreen = Robolectric.buildActivity(TicketsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return ticketsScreen.get();
    }

    /**
     * Returns null until the screen has set an adapter after its request returns, which is why
     * callers wait for a non-null adapter before counting.
     */
    private static RecyclerView.Adapter<?> list(android.app.Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static void write(NewTicketActivity screen, String title, String text) {
        ((TextView) screen.findViewById(R.id.txt_title)).setText(title);
        ((TextView) screen.findViewById(R.id.txt_description)).setText(text);
        click(screen, R.id.confirm);
    }

    /**
     * New tickets and replies are appended to the server's tickets array, so the last element is
     * the one just sent.
     */
    private JSONObject lastTicket() throws Exception {
        JSONArray tickets = server.data().getJSONArray("tickets");
        return tickets.getJSONObject(tickets.length() - 1);
    }

    @Test
    public void newTicketIsSentAndListed() throws Exception {
        TicketsActivity tickets = openTickets();
        waitFor(() -> list(tickets) != null);
        // Only root tickets (parent 0) are listed, so the seeded thread counts once however many
        // answers it has.
        assertEquals(1, list(tickets).getItemCount());
        click(tickets, R.id.new_ticket);
        NewTicketActivity screen = followNext(tickets, NewTicketActivity.class);
        write(screen, "Refund", "Please refund my order");
        waitFor(screen::isFinishing);
        assertEquals("Please refund my order", lastTicket().getString("description"));
        // Parent 0 marks a new thread rather than a reply.
        assertEquals(0, lastTicket().getInt("parent"));
        // The list is expected to refresh after this lifecycle cycle. The new ticket then comes
        // first because the server orders root tickets newest first, by created_at and then by id.
        ticketsScreen.pause().stop().restart().start().resume();
        waitFor(() -> list(tickets).getItemCount() == 2);
        assertEquals("Refund", ((TicketAdapter) list(tickets)).tickets.get(0).title);
    }

    @Test
    public void openedTicketListsAnswersAndSendsAReply() throws Exception {
        TicketsActivity tickets = openTickets();
        waitFor(() -> list(tickets) != null);
        RecyclerView rows = tickets.findViewById(R.id.recycler_view);
        idle(100);
        assertEquals("پاسخ داده شده", ((TextView) rows.getChildAt(0).findViewById(R.id.status)).getText().toString());
        // Opening a row reuses NewTicketActivity, which then shows the thread's entries above the
        // reply form.
        rows.getChildAt(0).performClick();
        NewTicketActivity screen = followNext(tickets, NewTicketActivity.class);
        waitFor(() -> list(screen) != null);
        RecyclerView answers = screen.findViewById(R.id.recycler_view);
        idle(100);
        // Two entries, the root ticket and its one answer; the server sorts them oldest first, so
        // the answer is row 1.
        assertEquals(2, list(screen).getItemCount());
        assertEquals("ادمین", ((TextView) answers.getChildAt(1).findViewById(R.id.status)).getText().toString());
        // An empty title is accepted for a reply; the server then stores the root's title with it.
        write(screen, "", "Thanks, one more question");
        waitFor(() -> list(screen).getItemCount() == 3);
        assertEquals("Thanks, one more question", ((TicketAnswerAdapter) list(screen)).items.get(2).description);
        // The reply is stored with the opened ticket's id as its parent, and that id is 1 in the
        // starting data.
        assertEquals(1, lastTicket().getInt("parent"));
        // The description field is expected to be empty once the reply is accepted.
        assertEquals("", ((TextView) screen.findViewById(R.id.txt_description)).getText().toString());
    }

    @Test
    public void noTicketsShowsTheEmptyText() throws Exception {
        // The array is emptied before the screen opens, so the first request already returns no
        // records.
        server.data().put("tickets", new JSONArray());
        TicketsActivity tickets = openTickets();
        waitFor(() -> list(tickets) != null);
        assertEquals(View.VISIBLE, tickets.findViewById(R.id.no_result).getVisibility());
        assertEquals(View.GONE, tickets.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void aSessionTheServerRefusesOffersARetry() throws Exception {
        TicketsActivity tickets = openTickets();
        waitFor(() -> list(tickets) != null);
        // Changing the stored token means the token the app holds matches no user, so the server
        // answers with status false. The screen is expected to show the same snackbar text as for
        // a failed connection.
        server.data().getJSONArray("users").getJSONObject(0).put("token", "tok-elsewhere");
        TicketsActivity.reloadTickets(tickets);
        waitFor(() -> snackText().equals("خطا در اتصال"));
    }

    @Test
    public void ticketScreensRetryWhenTheServerIsOutOfReach() throws Exception {
        // Port 1 on the loopback address is expected to refuse connections, so each request fails
        // at once.
        pointAt("http://127.0.0.1:1");
        TicketsActivity tickets = openTickets();
        waitFor(() -> snackText().equals("خطا در اتصال"));
        pointAt(server.siteUrl());
        // The retry action repeats the failed request, now against the reachable server.
        snackAction();
        waitFor(() -> list(tickets) != null && list(tickets).getItemCount() == 1);
        click(tickets, R.id.new_ticket);
        NewTicketActivity screen = followNext(tickets, NewTicketActivity.class);
        pointAt("http://127.0.0.1:1");
        write(screen, "Refund", "Please refund my order");
        waitFor(() -> snackText().equals("خطا در اتصال"));
        pointAt(server.siteUrl());
        snackAction();
        waitFor(screen::isFinishing);
        assertEquals("Refund", lastTicket().getString("title"));
        // The answers request is expected to fail too, and that screen's snackbar text differs
        // from the list screen's.
        pointAt("http://127.0.0.1:1");
        RecyclerView rows = tickets.findViewById(R.id.recycler_view);
        rows.getChildAt(0).performClick();
        NewTicketActivity answers = followNext(tickets, NewTicketActivity.class);
        waitFor(() -> snackText().equals("خطایی رخ داده است"));
        pointAt(server.siteUrl());
        snackAction();
        // The thread opened from row 0 is expected to hold two entries once the retry succeeds.
        waitFor(() -> list(answers) != null && list(answers).getItemCount() == 2);
    }
}
