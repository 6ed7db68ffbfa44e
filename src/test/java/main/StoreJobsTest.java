/*
 * Tests the store home on MainActivity, its offline cache in LiApp.cacheManager's database, the
 * episode dialog and search. The text helpers read a TextView from a view or from an activity's
 * window, count runs a one-value SQL query on the cache, and tap clicks a RecyclerView row by
 * adapter position and then idles. Edits to the server's data before and between launches decide
 * what the app fetches, and pointAt with a closed port makes every request fail until it is
 * pointed back.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Episode;
import app.remote.ui.LatestEpisodeAdapter;
import app.remote.ui.MixedSearchAdapter;
import app.ui.PopupHelper;
import app.ui2.SearchFragment;
import app.ui2.StoreFragment;
import ir.lithiumx57.podcast.R;
import main.views.activities.MainActivity;
import main.views.activities.ProductActivity;

/** Store home, episode dialog, search. */
public class StoreJobsTest extends JobBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Expects a query whose first row and first column hold the answer, such as COUNT(*).
     */
    private static int count(String sql) {
        Cursor c = LiApp.cacheManager.getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static void tap(MainActivity main, int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // rows on screen can be tapped; the idle lets the started dialog or activity appear.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    @Test
    public void storeShowsTheServersHomeAndCachesIt() throws Exception {
        signIn();
        // A cart item is written before launch, so the cart badge shows 1 once the home loads.
        server.data().getJSONArray("cart").put(new JSONObject().put("id", 1).put("user_id", 1).put("type", "episode").put("item_id", 202));
        MainActivity main = launchApp();
        waitFor(() -> text(main, R.id.cart_text).equals("1"));
        assertEquals("داستان سوم (صوتی)", ((LatestEpisodeAdapter) ((RecyclerView) main.findViewById(R.id.last_episode)).getAdapter()).episodes.get(0).title);
        // Cache contents after the first load: 10 latest episodes, 4 best-selling products and one
        // audio ad with its path.
        assertEquals(10, count("SELECT COUNT(*) FROM latest_episodes"));
        assertEquals(4, count("SELECT COUNT(*) FROM most_sell_products"));
        assertEquals(1, count("SELECT COUNT(*) FROM advertises WHERE type='audio' AND path='media/ad-audio.mp3'"));
        assertEquals("تازه‌ترین محصولات", text(main, R.id.last_product_text));
        assertEquals("پرفروش‌ترین محصولات", text(main, R.id.most_sell_products_text));

        // pull to refresh asks again
        server.data().getJSONObject("store").getJSONObject("texts").put("episodes", "قسمت‌های نو");
        // The pull gesture is not dragged: the private mListener of SwipeRefreshLayout is read by
        // reflection and its onRefresh is called directly, after the server's episodes heading has
        // been changed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.srl))).onRefresh();
        waitFor(() -> text(main, R.id.last_episodes_text).equals("قسمت‌های نو"));
    }

    @Test
    public void withoutServerTheCacheShowsAndRetryLoads() {
        // A cached row is inserted before launch with the server unreachable, so the list can show
        // only the cache. After the retry the 10 server rows replace it, and the final count shows
        // the old row is gone.
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("title", "از حافظه");
        LiApp.cacheManager.getWritableDatabase().insert("latest_episodes", null, row);
        pointAt("http://127.0.0.1:1");
        MainActivity main = launchApp();
        waitFor(() -> PopupHelper.snackbar != null && snackText().equals("خطا در اتصال"));
        RecyclerView latest = main.findViewById(R.id.last_episode);
        assertEquals("از حافظه", ((LatestEpisodeAdapter) latest.getAdapter()).episodes.get(0).title);

        pointAt(server.siteUrl());
        snackAction();
        waitFor(() -> latest.getAdapter().getItemCount() == 10);
        assertEquals(0, count("SELECT COUNT(*) FROM latest_episodes WHERE title='از حافظه'"));
    }

    @Test
    public void cachedProductOpensItsOwnPage() {
        launchApp();
        // Waits until the four latest products are cached, then destroys this launch so that the
        // next one starts fresh and offline.
        waitFor(() -> count("SELECT COUNT(*) FROM latest_products") == 4);
        screen.pause().stop().destroy();
        pointAt("http://127.0.0.1:1");
        MainActivity main = launchApp();
        tap(main, R.id.last_product, 0);
        // The product opened from the cache carries id 103 in its intent.
        assertEquals(103, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void episodeDialogAddsToCartAndVisitsItsProduct() throws Exception {
        signIn();
        MainActivity main = launchApp();
        // All 10 latest episodes must be bound before the first row is tapped.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.last_episode)).getAdapter().getItemCount() == 10);
        tap(main, R.id.last_episode, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("داستان سوم (صوتی)", text(dialog.findViewById(R.id.container), R.id.txt_title));
        WebView description = dialog.findViewById(R.id.description);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("<p>"));

        // Adding to the cart goes to the server: the badge turns 1, and the server's cart holds
        // episode 207.
        dialog.findViewById(R.id.add_to_cart).performClick();
        waitFor(() -> text(main, R.id.cart_text).equals("1"));
        assertEquals(207, server.data().getJSONArray("cart").getJSONObject(0).getInt("item_id"));
        assertEquals("episode", server.data().getJSONArray("cart").getJSONObject(0).getString("type"));

        dialog.findViewById(R.id.visit_product).performClick();
        Intent visit = shadowOf(main).getNextStartedActivity();
        ProductActivity product = follow(visit, ProductActivity.class);
        assertEquals(103, product.productId);
    }

    @Test
    public void searchActionListsTheServersResults() throws Exception {
        MainActivity main = launchApp();
        EditText search = main.findViewById(R.id.search);
        search.setText("داستان");
        // Sends the keyboard's search action, as pressing search on the keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        SearchFragment fragment = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        waitFor(() -> fragment.recyclerView.getAdapter() != null);
        MixedSearchAdapter results = (MixedSearchAdapter) fragment.recyclerView.getAdapter();
        // Four mixed results come back: a product first, then episode 207.
        assertEquals(4, results.getItemCount());
        assertEquals("product", results.items.get(0).type);
        assertEquals(207, results.items.get(1).id);
        // Gives the list time to lay out its rows, so tap can find holders at positions 0 and 1.
        idle(200);

        tap(main, R.id.recycler_view, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("داستان سوم (صوتی)", text(dialog.findViewById(R.id.container), R.id.txt_title));
        dialog.findViewById(R.id.visit_product).performClick();
        Intent visit = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), visit.getComponent().getClassName());
        // The product of episode 207 is looked up in the server's data rather than fixed, then
        // compared with the Episode parcel passed to the product page.
        JSONArray episodes = server.data().getJSONArray("episodes");
        int productId = 0;
        for (int i = 0; i < episodes.length(); i++) if (episodes.getJSONObject(i).getInt("id") == 207) productId = episodes.getJSONObject(i).getInt("product_id");
        assertEquals(productId, ((Episode) visit.getParcelableExtra("object")).productId);
        tap(main, R.id.recycler_view, 0);
        assertEquals(103, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void aRotationOnTheSearchScreenReturnsToTheStore() {
        MainActivity main = launchApp();
        EditText search = main.findViewById(R.id.search);
        search.setText("داستان");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof SearchFragment);
        // After recreation, the activity shows the store again, not the search results.
        screen.recreate();
        idle(300);
        assertTrue(((MainActivity) screen.get()).getSupportFragmentManager().findFragmentById(R.id.main) instanceof StoreFragment);
    }

    @Test
    public void searchIconRefusesBlankTextAndRetriesWithoutServer() {
        MainActivity main = launchApp();
        // Blank text is refused with the short-text toast, and the store stays in place.
        click(main, R.id.search_icon);
        assertEquals("متن جست و جو کوتاه است", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof StoreFragment);

        ((EditText) main.findViewById(R.id.search)).setText("طراحی");
        // With the server unreachable the search shows the connection snackbar; after pointing
        // back, its action reruns the search, and 102 comes first.
        pointAt("http://127.0.0.1:1");
        click(main, R.id.search_icon);
        waitFor(() -> snackText().equals("خطا در اتصال"));
        pointAt(server.siteUrl());
        snackAction();
        SearchFragment fragment = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
        waitFor(() -> fragment.recyclerView.getAdapter() != null);
        assertEquals(102, ((MixedSearchAdapter) fragment.recyclerView.getAdapter()).items.get(0).id);
    }
}
