/*
 * Drives the cart and package flows end to end under Robolectric, against the StubServer that
 * JobBase starts for each test. Each test either signs in or stays a guest, launches the app
 * through its splash screen and taps real views. It then checks both the screen (cart badge,
 * snackbar, dialog, toast) and the server's state, read through the inherited cart() and user()
 * helpers. row207 must run before tapLocked, because a row's buttons exist only after the episodes
 * tab has laid out every episode. Episode 207 is the paid episode that the signed-in user does not
 * own yet.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.remote.ui.LatestEpisodeAdapter;
import ir.lithiumx57.podcast.R;
import main.views.activities.CartActivity;
import main.views.activities.MainActivity;
import main.views.activities.ProductActivity;

/** Buy a product, open a locked episode with a package, the cart. */
public class CartJobsTest extends ShopBase {

    /**
     * The snackbar text for a successful add; two tests wait for it, so both compare against one
     * value.
     */
    static final String ADDED = "به سبد خرید اضافه شد";

    @Test
    public void userAddsProductToCartOnceAndBadgeCountsIt() throws Exception {
        // signIn runs before launchApp because the saved user must already be in UserPrefs when
        // the splash screen reads it.
        signIn();
        ProductActivity page = openProduct(launchApp());
        click(page, R.id.add_to_cart);
        // The add is a network request whose reply reaches the main looper later, so the test
        // polls rather than asserting at once.
        waitFor(() -> ADDED.equals(snackText()));
        // The server's cart must hold exactly the opened product: type "product" and id 103.
        assertEquals("product", cart().getJSONObject(0).getString("type"));
        assertEquals(103, cart().getJSONObject(0).getInt("item_id"));
        assertEquals("1", ((TextView) page.findViewById(R.id.cart_text)).getText().toString());
        // A second tap on the same product checks duplicates: the message changes, the cart stays
        // at one entry and the badge stays at "1".
        click(page, R.id.add_to_cart);
        waitFor(() -> "این مورد در سبد خرید شما هست".equals(snackText()));
        assertEquals(1, cart().length());
        assertEquals("1", ((TextView) page.findViewById(R.id.cart_text)).getText().toString());
    }

    /** Shows the episodes tab and returns the position of episode 207 (paid, locked for the seed user). */
    private static int row207(ProductActivity page) {
        // Tapping the tab binds the episode list; the wait holds until every episode has a child
        // view, so a child index equals an adapter position from here on.
        page.findViewById(R.id.tab_episodes).performClick();
        waitFor(() -> rows(page).getChildCount() == page.adapter.episodes.size());
        // The loop has no upper bound: if no episode has id 207, get throws
        // IndexOutOfBoundsException and the test fails there.
        for (int i = 0; ; i++) if (page.adapter.episodes.get(i).id == 207) return i;
    }

    private static RecyclerView rows(ProductActivity page) {
        return page.findViewById(R.id.episodes_recycler_view);
    }

    @Test
    public void userAddsEpisodeFromTheProductPageDialog() throws Exception {
        signIn();
        ProductActivity page = openProduct(launchApp());
        // The row's review button opens the episode dialog, whose add_to_cart button is tapped
        // next.
        rows(page).getChildAt(row207(page)).findViewById(R.id.review).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_to_cart).performClick();
        TextView badge = page.findViewById(R.id.cart_text);
        // The badge changes first; the extra 500 ms lets the snackbar appear before its text is
        // read.
        waitFor(() -> "1".equals(badge.getText().toString()));
        idle(500);
        assertEquals(ADDED, snackText());
        assertEquals(207, cart().getJSONObject(0).getInt("item_id"));
        assertEquals(1, cart().length());
    }

    @Test
    public void guestIsSentToTheLoginScreen() {
        // Without signIn no user is saved, so every add and cart action must send the user to log
        // in.
        MainActivity main = launchApp();
        RecyclerView list = main.findViewById(R.id.last_episode);
        // Polls until the latest-episodes list carries its LatestEpisodeAdapter and has at least
        // one row to tap.
        waitFor(() -> list.getAdapter() instanceof LatestEpisodeAdapter && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_to_cart).performClick();
        assertEquals("ابتدا وارد حساب کاربری خود شوید", snackText());
        // The snackbar's button starts MainActivity with the extra mode set to "login".
        snackAction();
        assertEquals("login", shadowOf(main).getNextStartedActivity().getStringExtra("mode"));
        // The same guest check is repeated from the product page, reusing the already launched
        // MainActivity.
        ProductActivity page = openProduct(main);
        click(page, R.id.add_to_cart);
        assertEquals("ابتدا وارد حساب کاربری خود شوید", snackText());
        snackAction();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("mode"));
    }

    /** Taps the lock of episode 207 on the page and returns the package dialog with the server's answer. */
    private static Dialog tapLocked(ProductActivity page, int pos) {
        // Fails early if the row is already free, since the package dialog is only tested for
        // locked episodes.
        assertFalse(page.adapter.episodes.get(pos).isFree);
        rows(page).getChildAt(pos).findViewById(R.id.play).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wallet container turns VISIBLE once the server's answer has been applied, which
        // marks the dialog as ready to read.
        waitFor(() -> dialog.findViewById(R.id.wallet_container).getVisibility() == View.VISIBLE);
        return dialog;
    }

    @Test
    public void packageOpensALockedEpisode() throws Exception {
        signIn();
        JSONObject user = user();
        // user() yields the server's own JSON object for the seed user, so this put gives the user
        // two package opens before the dialog asks.
        user.put("package_opens_left", 2);
        ProductActivity page = openProduct(launchApp());
        int pos = row207(page);
        Dialog dialog = tapLocked(page, pos);
        assertEquals("2 قسمت از بسته‌ی شما باقی مانده است", ((TextView) dialog.findViewById(R.id.buy_text)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.confirm).getVisibility());
        dialog.findViewById(R.id.confirm).performClick();
        // The dialog closes only after the server has accepted the open.
        waitFor(() -> !dialog.isShowing());
        assertEquals("قسمت باز شد؛ 1 قسمت باقی مانده است", ShadowToast.getTextOfLatestToast());
        // The server's count went from 2 to 1, and episode 207 is recorded as opened.
        assertEquals(1, user.getInt("package_opens_left"));
        assertEquals(207, user.getJSONArray("opened_episode_ids").getInt(0));
        // The local episode model is switched to free without reloading the page.
        assertTrue(page.adapter.episodes.get(pos).isFree);
        // 100 ms lets the row rebind, so its play button shows the download glyph instead of the
        // lock.
        idle(100);
        assertEquals(page.getString(R.string.fa_download), ((TextView) rows(page).getChildAt(pos).findViewById(R.id.play)).getText().toString());
    }

    @Test
    public void withNoOpensLeftConfirmIsNotOffered() throws Exception {
        signIn();
        ProductActivity page = openProduct(launchApp());
        Dialog dialog = tapLocked(page, row207(page));
        assertEquals("برای باز کردن این قسمت یک بسته بخرید", ((TextView) dialog.findViewById(R.id.buy_text)).getText().toString());
        // With no opens left, the confirm button is removed, not just disabled.
        assertEquals(View.GONE, dialog.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void cartListsItemsAndRemovesOneAfterConfirm() throws Exception {
        signIn();
        // putInCart fills the server's cart before the cart screen loads, so the screen sees two
        // items on its first request.
        putInCart("product", 101);
        putInCart("episode", 207);
        CartActivity cartScreen = openCart();
        RecyclerView rows = cartScreen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals("2", ((TextView) cartScreen.findViewById(R.id.count)).getText().toString());
        // The total of both items is 34000, and after removing row 0 it is 4000, so row 0
        // contributes 30000 and the remaining item 4000.
        assertEquals("34000 تومان", cartScreen.priceText.getText().toString());
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        // Delete opens a confirmation AlertDialog; nothing is removed until its positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("1", ((TextView) cartScreen.findViewById(R.id.count)).getText().toString());
        assertEquals("4000 تومان", cartScreen.priceText.getText().toString());
        assertEquals(1, cart().length());
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the last removal, the empty-cart view is shown and no rows remain.
        waitFor(() -> cartScreen.findViewById(R.id.empty_cart).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void guestCartAsksToLogIn() {
        // A guest opening the cart screen directly gets the same log-in snackbar and login intent.
        CartActivity cartScreen = openCart();
        assertEquals("ابتدا وارد حساب کاربری خود شوید", snackText());
        snackAction();
        Intent login = shadowOf(cartScreen).getNextStartedActivity();
        assertEquals("login", login.getStringExtra("mode"));
    }

    @Test
    public void cartWithoutServerOffersRetryThatWorks() throws Exception {
        signIn();
        putInCart("product", 101);
        MainActivity main = launchApp();
        ProductActivity page = openProduct(main);
        // apiUrl is saved so it can be restored once the failure has happened.
        String url = LiApp.apiUrl;
        // Nothing listens on port 1 of the loopback address, so the cart request fails with a
        // connection error.
        pointAt("http://127.0.0.1:1");
        click(page, R.id.cart_container);
        // The tap on the cart icon starts CartActivity, which followNext builds from the started
        // intent.
        CartActivity cartScreen = followNext(page, CartActivity.class);
        waitFor(() -> "خطا در اتصال".equals(snackText()));
        // apiUrl is restored before the retry tap, so the retried request reaches the server and
        // loads the single stored product.
        LiApp.apiUrl = url;
        snackAction();
        RecyclerView rows = cartScreen.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 1);
    }
}
