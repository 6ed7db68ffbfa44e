/*
 * Tests the live screen against the server's live schedule: which item is running, from what
 * offset it plays, the countdown when nothing runs, reloads, and the retry after a connection
 * error. begun is taken when JUnit creates the test object, before any @Before runs, so it
 * precedes the server's start and bounds the time elapsed since then. Robolectric's player has no
 * decoder, so each stream's duration is registered with ShadowMediaPlayer before it is played.
 * playing() reads the player that the app shares through PopupHelper.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.ui.PopupHelper;
import app.ui2.StoreFragment;
import h.z0.listeners.LiveCountdownRunnable;
import ir.lithiumx57.podcast.R;
import main.views.activities.LiveActivity;
import main.views.activities.MainActivity;

/** Live. */
public class LiveJobTest extends JobBase {

    private final long begun = System.currentTimeMillis();

    @Before
    public void declareStreams() {
        // the host's part: the stream's duration, as a device's decoder would read it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.siteUrl() + "/media/live-2.mp3"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    private static boolean playing() {
        // The player is null when nothing has started or after playback was stopped.
        return PopupHelper.mediaPlayer != null && PopupHelper.mediaPlayer.isPlaying();
    }

    private LiveActivity openLive(MainActivity main) {
        click(main, R.id.play);
        return followNext(main, LiveActivity.class);
    }

    @Test
    public void runningItemPlaysFromItsOffsetAndTheStoreStopsIt() {
        MainActivity main = launchApp();
        LiveActivity live = openLive(main);
        waitFor(LiveJobTest::playing);
        // The server's schedule has 3 items, all listed.
        assertEquals(3, ((RecyclerView) live.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        int position = PopupHelper.mediaPlayer.getCurrentPosition();
        // item 2 began 120 s before the server started; it plays from start_from - 1.5 s
        assertTrue("position " + position, position >= 118500 && position < System.currentTimeMillis() - begun + 120500);
        assertEquals("گفتگوی زنده", live.titleText.getText().toString());

        StoreFragment store = (StoreFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        // Calling onResume directly refreshes the store's live title and button label.
        store.onResume(); // as on the return to the store
        assertEquals("گفتگوی زنده", ((TextView) main.findViewById(R.id.current_live)).getText().toString());
        assertEquals("توقف پخش", store.playButton.getText().toString());
        // A second tap on the store's play button stops the stream and clears the shared player.
        click(main, R.id.play);
        assertEquals(null, PopupHelper.mediaPlayer);
        assertEquals("پخش زنده", store.playButton.getText().toString());
    }

    @Test
    public void withNothingRunningACountdownLeadsToTheNextItem() throws Exception {
        MainActivity main = launchApp();
        // Whole seconds since begun plus 3; for example, 4.7 s elapsed gives 4 + 3 = 7, so the
        // item starts about three seconds from now.
        long startsIn = (System.currentTimeMillis() - begun) / 1000 + 3;
        server.data().getJSONArray("live").getJSONObject(1).put("started_at", startsIn);
        LiveActivity live = openLive(main);
        // The countdown text starting with "00:00:0" means less than ten seconds remain.
        waitFor(() -> live.timeText.getVisibility() == View.VISIBLE && live.timeText.getText().toString().startsWith("00:00:0"));
        assertEquals(null, PopupHelper.mediaPlayer);
        waitFor(LiveJobTest::playing);
        assertEquals("گفتگوی زنده", live.titleText.getText().toString());
    }

    private static long countdowns() {
        // Counts the live threads whose stack holds a LiveCountdownRunnable frame, one for each
        // countdown running.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(LiveCountdownRunnable.class.getName()))).count();
    }

    @Test
    public void aReloadLeavesOneCountdownRunning() throws Exception {
        MainActivity main = launchApp();
        // A baseline is taken because countdown threads from earlier tests in the same JVM may
        // still be alive.
        long before = countdowns();
        // 600 puts the next item far enough away that its countdown keeps running for the whole
        // test.
        server.data().getJSONArray("live").getJSONObject(1).put("started_at", 600);
        LiveActivity live = openLive(main);
        waitFor(() -> live.timeText.getVisibility() == View.VISIBLE);
        // Reloading must replace the running countdown; 1500 ms lets the old one end before the
        // threads are counted.
        LiveActivity.refreshLive(live);
        idle(1500);
        assertEquals(before + 1, countdowns());
        live.playing = false;
    }

    @Test
    public void aReloadPlaysTheNewItemsOwnSource() throws Exception {
        MainActivity main = launchApp();
        LiveActivity live = openLive(main);
        waitFor(LiveJobTest::playing);
        DataSource next = DataSource.toDataSource(server.siteUrl() + "/media/live-3.mp3");
        ShadowMediaPlayer.addMediaInfo(next, new ShadowMediaPlayer.MediaInfo(600000, 0));
        JSONArray items = server.data().getJSONArray("live");
        // Item 1 is cut to 1000 ms and item 2 is moved to have begun 5 s earlier, so after the
        // reload item 2 is the one running.
        items.getJSONObject(1).put("duration_ms", 1000);
        items.getJSONObject(2).put("started_at", -5);
        LiveActivity.refreshLive(live);
        waitFor(() -> live.titleText.getText().toString().equals("برنامه‌ی عصرگاهی"));
        // The player must have been given item 2's own source, registered above so it can prepare.
        assertEquals(next, shadowOf(PopupHelper.mediaPlayer).getDataSource());
    }

    @Test
    public void withoutServerTheRetrySnackbarReloads() {
        MainActivity main = launchApp();
        pointAt("http://127.0.0.1:1");
        LiveActivity live = openLive(main);
        waitFor(() -> snackText().equals("خطا در اتصال"));
        // The URL is restored after the error snackbar has appeared, so only the retry reaches the
        // server.
        pointAt(server.siteUrl());
        snackAction();
        waitFor(LiveJobTest::playing);
        assertEquals("گفتگوی زنده", live.titleText.getText().toString());
    }
}
