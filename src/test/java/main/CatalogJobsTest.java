/*
 * Tests browsing: the category tree, product lists and latest episodes, each with a variant in
 * which the server is unreachable and the retry snackbar must recover the screen. The static
 * helpers read RecyclerView rows by forcing a measure and layout pass, so view holders exist
 * before they are looked up. retryButton waits for the snackbar whose action reads the retry
 * label. retry then points the app back at the server and taps that button. Restoring the URL
 * after the failure but before the tap is what makes the retry succeed.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ui.PopupHelper;
import app.ui2.CategoryFragment;
import ir.lithiumx57.podcast.R;
import main.views.activities.EpisodesActivity;
import main.views.activities.MainActivity;
import main.views.activities.ProductsActivity;

import static org.robolectric.Shadows.shadowOf;

/** Categories, products list, latest episodes. */
public class CatalogJobsTest extends JobBase {

    /**
     * Returns 0 while no adapter is set, so waitFor can poll before the screen has bound its list.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String row(RecyclerView list, int position, int textId) {
        return ((TextView) holder(list, position).itemView.findViewById(textId)).getText().toString();
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Measures and lays the list out at a fixed 1080×1920 size so the requested holder is
        // bound. A position outside that area gives a null holder, and the callers then throw
        // NullPointerException.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void tap(RecyclerView list, int position) {
        holder(list, position).itemView.performClick();
        // The 100 ms idle delivers the effects of the click before the caller checks them.
        idle(100);
    }

    /** Waits for the retry snackbar and gives its button. */
    static View retryButton() {
        // Matches the action's text, so a snackbar without the retry label does not satisfy the
        // wait.
        waitFor(() -> PopupHelper.snackbar != null && PopupHelper.snackbar.isShown()
                && "تلاش مجدد".equals(((TextView) PopupHelper.snackbar.getView().findViewById(R.id.snackbar_action)).getText().toString()));
        return PopupHelper.snackbar.getView().findViewById(R.id.snackbar_action);
    }

    /** Points the app back at the server and taps the retry snackbar's button. */
    static void retry(String siteUrl) {
        // The button is found while the app still points at the dead address, then the URL is
        // restored, then the tap reissues the request against the server.
        View button = retryButton();
        pointAt(siteUrl);
        button.performClick();
    }

    CategoryFragment openCategories(MainActivity main) {
        click(main, R.id.category);
        // The category button swaps the fragment shown in R.id.main, which is read back and cast
        // to CategoryFragment.
        return (CategoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    @Test
    public void categoryTreeIsCachedAndBrowsedLevelByLevel() {
        MainActivity main = launchApp();
        CategoryFragment fragment = openCategories(main);
        // The top level shows 2 rows while the categories table holds 5, so the whole tree is
        // cached in one go and only one level is shown at a time.
        waitFor(() -> count(fragment.recyclerView) == 2);
        Cursor rows = LiApp.cacheManager.getReadableDatabase().rawQuery("SELECT * FROM categories", null);
        assertEquals(5, rows.getCount());
        rows.close();
        assertEquals("کتاب‌ها", row(fragment.recyclerView, 1, R.id.txt_title));
        // Opening the first top-level category shows its 2 children, and the navigation text shows
        // the path down to them.
        tap(fragment.recyclerView, 0);
        assertEquals(2, count(fragment.recyclerView));
        assertEquals("آموزشی", row(fragment.recyclerView, 0, R.id.txt_title));
        assertEquals("دسته اصلی > پادکست‌ها", fragment.navigationText.getText().toString());
        // The on-screen back button goes up one level; at the top level the system back press
        // finishes MainActivity.
        click(main, R.id.back);
        assertEquals(2, count(fragment.recyclerView));
        assertEquals("دسته اصلی", fragment.navigationText.getText().toString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leafCategoryOpensItsProducts() {
        MainActivity main = launchApp();
        CategoryFragment fragment = openCategories(main);
        waitFor(() -> count(fragment.recyclerView) == 2);
        // The first tap opens the first top-level category, and the second opens its first child,
        // a leaf. The leaf starts ProductsActivity with categoryId 2 and its title instead of
        // listing children.
        tap(fragment.recyclerView, 0);
        tap(fragment.recyclerView, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("categoryId", 0));
        assertEquals("آموزشی", intent.getStringExtra("title"));
        ProductsActivity products = follow(intent, ProductsActivity.class);
        waitFor(() -> count(products.recyclerView) == 2);
        assertEquals("آموزشی", products.titleView.getText().toString());
        assertEquals("آموزش برنامه‌نویسی", row(products.recyclerView, 0, R.id.txt_title));
    }

    @Test
    public void categoriesOutOfReachOfferARetryThatWorks() {
        MainActivity main = launchApp();
        // The URL is changed before the fragment opens, so its first request is the one that
        // fails.
        pointAt("http://127.0.0.1:1");
        CategoryFragment fragment = openCategories(main);
        retry(server.siteUrl());
        waitFor(() -> count(fragment.recyclerView) == 2);
    }

    @Test
    public void latestProductsListOpensAProductAndRefreshes() throws Exception {
        MainActivity main = launchApp();
        click(main, R.id.last_product_title);
        ProductsActivity products = followNext(main, ProductsActivity.class);
        assertEquals("آخرین محصولات", products.titleView.getText().toString());
        waitFor(() -> count(products.recyclerView) == 4);
        assertEquals("داستان‌های شب", row(products.recyclerView, 0, R.id.txt_title));
        tap(products.recyclerView, 1);
        // Row 1 is the product with id 101, passed to the product page as the extra "id".
        assertEquals(101, shadowOf(products).getNextStartedActivity().getIntExtra("id", 0));

        // Edits the server's data in place, so the next request returns the new title without
        // restarting anything.
        server.data().getJSONArray("products").getJSONObject(0).put("title", "عنوان تازه");
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call onRefresh as a swipe would; if the field is absent,
        // getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(products.swipeRefresh)).onRefresh();
        waitFor(() -> count(products.recyclerView) == 4 && row(products.recyclerView, 1, R.id.txt_title).equals("عنوان تازه"));
    }

    @Test
    public void productsOutOfReachOfferARetryThatWorks() {
        MainActivity main = launchApp();
        pointAt("http://127.0.0.1:1");
        click(main, R.id.last_product_title);
        ProductsActivity products = followNext(main, ProductsActivity.class);
        retry(server.siteUrl());
        waitFor(() -> count(products.recyclerView) == 4);
    }

    @Test
    public void latestEpisodesOpenTheEpisodeDialog() throws Exception {
        MainActivity main = launchApp();
        click(main, R.id.last_episode_title);
        EpisodesActivity episodes = followNext(main, EpisodesActivity.class);
        // The expected row count is read from the server's data, so the test follows the seed's
        // size.
        int all = server.data().getJSONArray("episodes").length();
        waitFor(() -> count(episodes.recyclerView) == all);
        String title = row(episodes.recyclerView, 0, R.id.txt_title);
        tap(episodes.recyclerView, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The episode dialog must show the title of the row that was tapped.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void latestEpisodesOutOfReachOfferARetryThatWorks() throws Exception {
        MainActivity main = launchApp();
        pointAt("http://127.0.0.1:1");
        click(main, R.id.last_episode_title);
        EpisodesActivity episodes = followNext(main, EpisodesActivity.class);
        retry(server.siteUrl());
        waitFor(() -> count(episodes.recyclerView) == 10);
    }
}
