/*
 * Tests downloading and playing episode files from the product page and from the books tab. It
 * covers the permission dialog, the ad before playback, the files saved in LiApp.podCastDirectory
 * and the viewer intents. Saved files are named productId_episodeId plus an extension, for example
 * 101_201.mp3. @Before removes old downloads, registers media durations, points Robolectric's
 * external storage at LiApp.externalStoragePath and makes a released player throw; @After undoes
 * the property and the files. openProduct finds a product in the store's latest list and opens its
 * episodes tab. allow answers the app's own dialog and then the system prompt.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Paths;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.remote.ui.ProductAdapter;
import app.permission.PermissionHelper;
import app.ui2.MyOwnFragment;
import ir.lithiumx57.podcast.R;
import main.views.activities.MainActivity;
import main.views.activities.ProductActivity;
import main.views.activities.VideoPlayerActivity;

/** Download and play an episode from the product page; the books tab (my own). */
public class MediaJobsTest extends JobBase {

    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The system property through which Robolectric's player chooses how to react to calls in an
     * invalid state.
     */
    static final String BEHAVIOR = "robolectric.shadowMediaPlayer.invalidStateBehavior";

    @Before
    public void noDownloadsYet() {
        // Each test starts without downloaded files, so a file that appears was written by that
        // test.
        deleteDownloads();
        // temp.mp3 lasts 15000 ms, shown later by the player as "00:15".
        media(LiApp.getTempDirectory() + "temp.mp3", 15000);
        // one device, one external storage: LiApp's final path was fixed by the first test
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(LiApp.externalStoragePath));
        // a device's player throws when a released one is used
        System.setProperty(BEHAVIOR, "EMULATE");
    }

    @After
    public void silentPlayersAndNoDownloadsLeft() {
        System.clearProperty(BEHAVIOR);
        deleteDownloads();
    }

    static void deleteDownloads() {
        File[] files = new File(LiApp.podCastDirectory).listFiles();
        // listFiles returns null when the directory does not exist yet, in which case nothing is
        // deleted.
        if (files != null) for (File f : files) f.delete();
    }

    /** The host's part: Robolectric's player is told each source's duration. */
    static void media(String source, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Launches the app, taps the product in the store's latest list and opens its episodes tab. */
    ProductActivity openProduct(int id) {
        MainActivity main = launchApp();
        RecyclerView list = main.findViewById(R.id.last_product);
        // The latest list must hold all 4 products before a row is searched.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        int pos = 0;
        while (((ProductAdapter) list.getAdapter()).products.get(pos).id != id) pos++;
        // Scrolling and then idling lets the row's holder be bound before it is looked up.
        list.scrollToPosition(pos);
        idle(100);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        ProductActivity page = followNext(main, ProductActivity.class);
        // The page's content must load before the episodes tab is tapped.
        waitFor(() -> page.adapter.getItemCount() > 0);
        click(page, R.id.tab_episodes);
        return page;
    }

    static void tapEpisode(ProductActivity page, int pos) {
        // Throws NullPointerException if the row at pos is not laid out.
        page.episodesRecyclerView.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.play).performClick();
        idle(100);
    }

    /** Answers the permission dialog with yes and the system prompt as the user does. */
    static void allow(ProductActivity page, boolean granted) {
        // The app's explanatory dialog comes first; its positive button makes the app request the
        // permission from the system.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is recorded before the result is delivered, so a later permission check agrees
        // with the result.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The result is delivered by hand with PermissionHelper.requestCount as its request code,
        // as the system would return it.
        page.onRequestPermissionsResult(PermissionHelper.requestCount, new String[]{STORAGE},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle(100);
    }

    @Test
    public void freeAudioDownloadsAndPlaysAfterTheAd() {
        // The audio ad lasts 2000 ms.
        media(LiApp.siteUrl + "/media/ad-audio.mp3", 2000);
        ProductActivity page = openProduct(101);
        tapEpisode(page, 0);
        allow(page, true);
        File file = new File(LiApp.podCastDirectory, "101_201.mp3");
        waitFor(file::exists);
        // The skip button becomes visible only once the ad has played for a while, and the timer
        // already shows text by then.
        waitFor(() -> page.dialog != null && page.dialog.findViewById(R.id.skip_ad).getVisibility() == View.VISIBLE);
        Dialog ad = page.dialog;
        assertFalse(((TextView) ad.findViewById(R.id.timer)).getText().toString().isEmpty());
        ad.findViewById(R.id.skip_ad).performClick();
        // Skipping does not replace the dialog at once; the player dialog arrives later.
        assertSame(ad, page.dialog);
        waitFor(() -> page.dialog != ad && page.dialog != null
                && ((TextView) page.dialog.findViewById(R.id.full_time)).getText().toString().equals("00:15"));
        Dialog player = page.dialog;
        assertTrue(page.mediaPlayer.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertFalse(page.mediaPlayer.isPlaying());
        // While paused, forward moves 5 s ahead; 1100 ms lets the seek bar and time label update,
        // and they stay at 00:05 since nothing plays.
        player.findViewById(R.id.forward).performClick();
        idle(1100);
        assertTrue(((SeekBar) player.findViewById(R.id.seekBar)).getProgress() >= 5000);
        assertEquals("00:05", ((TextView) player.findViewById(R.id.current_time)).getText().toString());
        player.findViewById(R.id.play).performClick();
        assertTrue(page.mediaPlayer.isPlaying());
    }

    @Test
    public void deniedPermissionDownloadsNothing() {
        ProductActivity page = openProduct(101);
        tapEpisode(page, 0);
        allow(page, false);
        assertEquals("درخواست لغو شد", snackText());
        assertFalse(new File(LiApp.podCastDirectory, "101_201.mp3").exists());
    }

    @Test
    public void interruptedPermissionRequestCountsAsDenial() {
        ProductActivity page = openProduct(101);
        tapEpisode(page, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Empty arrays are what an interrupted request returns, and the app must treat them as a
        // denial.
        page.onRequestPermissionsResult(PermissionHelper.requestCount, new String[0], new int[0]);
        idle(100);
        assertEquals("درخواست لغو شد", snackText());
    }

    @Test
    public void serverOutOfReachCancelsTheDownload() {
        ProductActivity page = openProduct(101);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The permission is already granted, so no dialog appears, and the download itself is what
        // fails.
        server.stop();
        tapEpisode(page, 0);
        waitFor(() -> snackText().equals("دانلود لغو شد"));
        assertFalse(new File(LiApp.podCastDirectory, "101_201.mp3").exists());
        assertNull(page.dialog);
    }

    @Test
    public void downloadedAudioPlaysAtOnceWithoutAd() throws Exception {
        // Turns off the audio ad, so a downloaded file plays at once.
        server.data().getJSONObject("store").getJSONObject("advertise").getJSONObject("audio").put("status", false);
        // Overrides the 15000 ms set in @Before with 2000 ms, so playback ends within the 3000 ms
        // idle below.
        media(LiApp.getTempDirectory() + "temp.mp3", 2000);
        File file = new File(LiApp.podCastDirectory, "101_201.mp3");
        file.getParentFile().mkdirs();
        // A file already on disk means no download is needed; its content is checked later to show
        // that it was not overwritten.
        Files.write(file.toPath(), "local".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ProductActivity page = openProduct(101);
        tapEpisode(page, 0);
        assertEquals("در حال آماده سازی", snackText());
        waitFor(() -> page.mediaPlayer != null && page.mediaPlayer.isPlaying());
        assertEquals("local", new String(Files.readAllBytes(file.toPath())));
        // After 3000 ms the 2000 ms track has ended, and the button shows the play glyph again.
        idle(3000);
        TextView play = page.dialog.findViewById(R.id.play);
        assertEquals(page.getString(R.string.fa_play), play.getText().toString());
        play.performClick();
        assertTrue(page.mediaPlayer.isPlaying());
    }

    @Test
    public void videoOpensThePlayerAfterTheSkippableAd() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ProductActivity page = openProduct(101);
        // Row 2 holds a video episode, saved as 101_203.mp4.
        tapEpisode(page, 2);
        waitFor(() -> new File(LiApp.podCastDirectory, "101_203.mp4").exists());
        VideoPlayerActivity video = followNext(page, VideoPlayerActivity.class);
        // The ad video plays first in the player activity.
        assertEquals(LiApp.siteUrl + "/media/ad-video.mp4", shadowOf(video.videoView).getVideoURIString());
        waitFor(() -> video.adShown);
        click(video, R.id.skip_add);
        // After skipping, the player switches to the temp.mp4 copy and hides the skip button.
        waitFor(() -> shadowOf(video.videoView).getVideoURIString().endsWith("temp.mp4"));
        assertEquals(View.GONE, video.findViewById(R.id.skip_add).getVisibility());
    }

    @Test
    public void pdfOpensInAViewerThroughTheFileProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ProductActivity page = openProduct(103);
        tapEpisode(page, 0);
        waitFor(() -> new File(LiApp.podCastDirectory, "103_205.pdf").exists());
        // A one-element array lets the lambda store the intent it found.
        Intent[] viewer = new Intent[1];
        waitFor(() -> (viewer[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        // A content URI, not a file path, is handed to the viewer.
        assertEquals("content", viewer[0].getData().getScheme());
    }

    /** A logged-in user's books tab. */
    RecyclerView books(MainActivity main, int count) {
        click(main, R.id.books);
        // The books button swaps MyOwnFragment into R.id.main; the wait covers its list loading
        // the expected number of items.
        RecyclerView list = ((MyOwnFragment) main.getSupportFragmentManager().findFragmentById(R.id.main)).recyclerView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        idle(100);
        return list;
    }

    @Test
    public void booksTabListsBoughtEpisodesAndOpensThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        signIn();
        MainActivity main = launchApp();
        RecyclerView list = books(main, 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ضمیمه\u200cی فصل اول", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        row.performClick();
        waitFor(() -> new File(LiApp.podCastDirectory, "104_210.pdf").exists());
        waitFor(() -> snackText().equals("دانلود با موفقیت انجام شد"));
        snackAction();
        Intent[] viewer = new Intent[1];
        waitFor(() -> (viewer[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("content", viewer[0].getData().getScheme());
    }

    @Test
    public void booksTabPlaysADownloadedAudioToItsEnd() throws Exception {
        // Adding 201 to the seed user's owned episodes gives the books tab 2 items.
        server.data().getJSONArray("users").getJSONObject(0).getJSONArray("owned_episode_ids").put(201);
        media(LiApp.getTempDirectory() + "temp.mp3", 2000);
        File file = new File(LiApp.podCastDirectory, "101_201.mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "local".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        signIn();
        MainActivity main = launchApp();
        books(main, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        MyOwnFragment books = (MyOwnFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        waitFor(() -> books.mediaPlayer != null && books.mediaPlayer.isPlaying());
        TextView play = books.playerDialog.findViewById(R.id.play);
        // "00:02" comes from the 2000 ms registered for temp.mp3; after the 3000 ms idle playback
        // has ended.
        waitFor(() -> ((TextView) books.playerDialog.findViewById(R.id.full_time)).getText().toString().equals("00:02"));
        idle(3000);
        assertEquals(main.getString(R.string.fa_play), play.getText().toString());
    }

    @Test
    public void booksTabShowsItsCacheWithoutServerAndRetries() throws Exception {
        signIn();
        // The first launch fills the books cache with 1 item, so the second launch, with no
        // server, can still show that row.
        books(launchApp(), 1);
        pointAt("http://127.0.0.1:1");
        MainActivity main = launchApp();
        RecyclerView list = books(main, 1);
        waitFor(() -> snackText().equals("خطا در اتصال"));
        pointAt(server.siteUrl());
        // The server's data gains a second owned episode, so the retry shows a fresh list of 2,
        // not the cached 1.
        server.data().getJSONArray("users").getJSONObject(0).getJSONArray("owned_episode_ids").put(201);
        snackAction();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
