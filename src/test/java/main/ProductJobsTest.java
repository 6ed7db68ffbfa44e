/*
 * Covers the product page of product 101 and the favourites kept in the local favorites table,
 * reusing count, row, tap and holder from CatalogJobsTest. openProduct is the shared path: it
 * waits for the store's four latest products, taps the second and waits for the page's four
 * episodes from the server. favourites counts the rows for product 101 in the offline database, so
 * the tests read back what the favourite button wrote. A failed network is produced by pointing
 * the API at a closed local port, and undone with server.siteUrl().
 */
package main;

import static main.CatalogJobsTest.count;
import static main.CatalogJobsTest.row;
import static main.CatalogJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;

import app.storage.OfflineDbHelper;
import app.ui2.StoreFragment;
import ir.lithiumx57.podcast.R;
import main.views.activities.FavoritesActivity;
import main.views.activities.MainActivity;
import main.views.activities.ProductActivity;

/** Product page, favourites. */
public class ProductJobsTest extends JobBase {

    /**
     * The two labels the favourite button switches between after each click.
     */
    static final String ADD = "افزودن به لیست علاقه مندی ها";
    static final String REMOVE = "حذف کردن از لیست علاقه مندی ها";

    /** Taps the second of the store's latest products (101) and waits for the server's page. */
    ProductActivity openProduct(MainActivity main) {
        // On launch the fragment in R.id.main is the store, which holds the latest products list.
        StoreFragment store = (StoreFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        waitFor(() -> count(store.lastProductList) == 4);
        tap(store.lastProductList, 1);
        ProductActivity page = followNext(main, ProductActivity.class);
        waitFor(() -> page.episodes.size() == 4);
        return page;
    }

    static int favourites() {
        // Opens a fresh helper on each call and closes the cursor; because it counts rows, a
        // duplicate favourite would show as 2, not 1.
        Cursor rows = new OfflineDbHelper().getReadableDatabase().rawQuery("SELECT * FROM favorites WHERE product_id=101", null);
        int n = rows.getCount();
        rows.close();
        return n;
    }

    @Test
    public void productPageShowsTheServersProductInItsTabs() throws Exception {
        MainActivity main = launchApp();
        // An empty file named productId_episodeId.mp3 is made in the podcast directory before the
        // page opens, so episode 201 is in the downloaded state. The file is deleted once the page
        // has read it.
        File downloaded = new File(LiApp.podCastDirectory, "101_201.mp3");
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();
        ProductActivity page = openProduct(main);
        downloaded.delete();
        assertEquals("آموزش برنامه‌نویسی", page.txtTitle.getText().toString());
        assertEquals("علی رضایی", page.speaker.getText().toString());
        assertEquals("30000 تومان", page.detailsAmount.getText().toString());
        assertEquals("02:10:00", page.detailsTime.getText().toString());
        assertEquals("4", page.episodeCount.getText().toString());
        assertTrue(shadowOf(page.description).getLastLoadDataWithBaseURL().data.contains("<b>مقدماتی</b>"));
        // 201 downloaded, 202 and 204 locked, 203 free to download
        int[] states = {2, 0, 1, 0};
        // Episodes come in id order 201 to 204, and index holds each episode's state.
        for (int i = 0; i < 4; i++) {
            assertEquals(201 + i, page.episodes.get(i).id);
            assertEquals(states[i], page.episodes.get(i).index);
        }
        // A downloaded or free row shows the play icon and a paid row shows the lock icon.
        assertEquals(page.getString(R.string.fa_play), row(page.episodesRecyclerView, 0, R.id.play));
        assertEquals(page.getString(R.string.fa_lock), row(page.episodesRecyclerView, 1, R.id.play));
        // a row that showed the free 201 shows the price of the paid 202 bound to it next
        RecyclerView.ViewHolder recycled = page.adapter.onCreateViewHolder(page.episodesRecyclerView, 0);
        // Binding one holder twice is what exercises reuse; a holder bound only to 202 would not
        // show whether the state left by 201 is cleared.
        page.adapter.onBindViewHolder(recycled, 0);
        page.adapter.onBindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.txt_price).getVisibility());
        assertEquals(View.VISIBLE, page.likesPodcasts.getVisibility());
        assertEquals(1, count(page.othersRecyclerView));

        // The details tab shows by default. Each tab click shows its own container and hides the
        // one shown before.
        assertEquals(View.VISIBLE, page.detailsContainer.getVisibility());
        click(page, R.id.tab_description);
        assertEquals(View.VISIBLE, page.descriptionContainer.getVisibility());
        assertEquals(View.GONE, page.detailsContainer.getVisibility());
        click(page, R.id.tab_episodes);
        assertEquals(View.VISIBLE, page.episodesContainer.getVisibility());
        assertEquals(View.GONE, page.descriptionContainer.getVisibility());
        click(page, R.id.tab_details);
        assertEquals(View.VISIBLE, page.detailsContainer.getVisibility());
        assertEquals(View.GONE, page.episodesContainer.getVisibility());
    }

    @Test
    public void cachedCopyShowsAtOnceAndRetryReachesTheServer() {
        MainActivity main = launchApp();
        // The first open fills the cache; finish closes that page, so the next one is a fresh
        // activity.
        openProduct(main).finish();
        pointAt("http://127.0.0.1:1");
        // Started directly with id 101 while the API is unreachable, so title and speaker can come
        // only from the cached copy, and the episode list stays empty.
        ProductActivity page = follow(new Intent(main, ProductActivity.class).putExtra("id", 101), ProductActivity.class);
        assertEquals("آموزش برنامه‌نویسی", page.txtTitle.getText().toString());
        assertEquals("علی رضایی", page.speaker.getText().toString());
        assertEquals(0, page.episodes.size());
        // The favourite click works offline because it writes to the local table; the retry button
        // is taken before the API is pointed back.
        View retry = CatalogJobsTest.retryButton();
        click(page, R.id.add_to_favorite);
        assertEquals(1, favourites());
        pointAt(server.siteUrl());
        retry.performClick();
        waitFor(() -> page.episodes.size() == 4);
    }

    @Test
    public void favouriteButtonStoresAndDeletesTheProduct() {
        MainActivity main = launchApp();
        ProductActivity page = openProduct(main);
        assertEquals(ADD, page.addToFavoriteText.getText().toString());
        click(page, R.id.add_to_favorite);
        assertEquals(1, favourites());
        assertEquals(REMOVE, page.addToFavoriteText.getText().toString());
        click(page, R.id.add_to_favorite);
        assertEquals(0, favourites());
        assertEquals(ADD, page.addToFavoriteText.getText().toString());
    }

    @Test
    public void profileFavouritesListOpensAndDeletes() throws Exception {
        signIn();
        MainActivity main = launchApp();
        ProductActivity page = openProduct(main);
        click(page, R.id.add_to_favorite);
        page.finish();
        // Replays the restart MainActivity gets when the product page closes, before moving to the
        // profile.
        getInstrumentation().callActivityOnRestart(main);
        click(main, R.id.profile);
        click(main, R.id.favorites);
        FavoritesActivity favorites = followNext(main, FavoritesActivity.class);
        assertEquals(1, count(favorites.recyclerView));
        assertEquals("آموزش برنامه‌نویسی", row(favorites.recyclerView, 0, R.id.txt_title));
        tap(favorites.recyclerView, 0);
        // Tapping the row starts ProductActivity for product 101.
        assertEquals(101, follow(shadowOf(favorites).getNextStartedActivity(), ProductActivity.class).productId);
        // Restarting favorites, as on return from the product page, comes before the row's delete
        // button is pressed.
        getInstrumentation().callActivityOnRestart(favorites);
        CatalogJobsTest.holder(favorites.recyclerView, 0).itemView.findViewById(R.id.delete).performClick();
        assertEquals(0, favourites());
        // With the last favourite gone, the empty text replaces the list.
        assertEquals(View.VISIBLE, favorites.emptyText.getVisibility());
        assertEquals(View.GONE, favorites.recyclerView.getVisibility());
    }
}
