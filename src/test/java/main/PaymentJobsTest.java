/*
 * Drives the cart checkout, wallet top-up, package purchase and gift-code flows against the local
 * server held by the shared base, and checks both the screens and the server's data. Every
 * purchase ends by clicking into PaymentActivity. pay checks the exact URL that activity loaded,
 * and pageFinished replays what the WebView client would get when the page finishes, so the
 * activity decides success or failure from the page's html. paymentWayDialog and profile are the
 * two ways in: a signed-in cart holding episode 207, or the profile tab of MainActivity. Server
 * state is changed between steps through server.setPaymentPaid and user(), so the order of those
 * calls inside a test decides which toast appears.
 */
package main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.lithiumx57.podcast.R;
import main.views.activities.CartActivity;
import main.views.activities.MainActivity;
import main.views.activities.PackagesActivity;
import main.views.activities.PaymentActivity;
import main.views.activities.WalletActivity;

/** Checkout, wallet top-up, packages, gift code. */
public class PaymentJobsTest extends ShopBase {

    /**
     * Path under LiApp.apiUrl that every payment page must load; the tests vary only the query
     * string appended after it.
     */
    static final String PAY = "start-payment/tok-testuser01-7f3a9c";

    /** Opens the PaymentActivity just started and checks the page it loads. */
    private PaymentActivity pay(String query) {
        // Lets queued main-thread work run first, so the click that started PaymentActivity has
        // been processed before followNext looks for it.
        idle(100);
        PaymentActivity pay = followNext(LiApp.currentActivity, PaymentActivity.class);
        // The comparison is exact, so query parameters count in order and in number; for example,
        // the package purchase expects withWallet twice.
        assertEquals(LiApp.apiUrl + PAY + query, shadowOf(pay.webView).getLastLoadedUrl());
        return pay;
    }

    /** The page finishes loading: the activity reads its html as the WebView would hand it over. */
    private void pageFinished(PaymentActivity pay) throws Exception {
        WebView web = pay.webView;
        String url = shadowOf(web).getLastLoadedUrl();
        // The shadow WebView only records the URL, so the page is fetched from the local server
        // here to get the html a real load would show.
        String html = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        // The client is told the page finished first, because the JavaScript callback read two
        // steps later exists only once the client has evaluated its script in response.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Removes both the opening and the closing html tag, so "<html><body>ok</body></html>"
        // becomes "<body>ok</body>".
        String inner = html.replaceAll("</?html>", "");
        // JSONObject.quote wraps and escapes the text, matching the JSON-encoded string that
        // evaluateJavascript delivers to its callback.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(inner));
        idle(100);
    }

    /**
     * Puts episode 207 straight into the server's cart for the signed-in user, opens the cart and
     * presses start payment. Returns the payment-way dialog once its wallet container is visible.
     */
    private Dialog paymentWayDialog() throws Exception {
        signIn();
        putInCart("episode", 207);
        CartActivity cartScreen = openCart();
        waitFor(() -> cartScreen.startPaymentButton.getVisibility() == View.VISIBLE);
        cartScreen.startPaymentButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.findViewById(R.id.wallet_container).getVisibility() == View.VISIBLE);
        return dialog;
    }

    @Test
    public void checkoutByGatewayPaysTheCart() throws Exception {
        Dialog dialog = paymentWayDialog();
        assertEquals("20000", ((TextView) dialog.findViewById(R.id.wallet_value)).getText().toString());
        // Set before the page is fetched, so the html that pageFinished hands over reports a paid
        // order.
        server.setPaymentPaid(true);
        dialog.findViewById(R.id.payment).performClick();
        PaymentActivity pay = pay("");
        pageFinished(pay);
        assertTrue(pay.isFinishing());
        assertEquals("پرداخت با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidCancelAndShortWalletErrorCloseThePage() throws Exception {
        Dialog dialog = paymentWayDialog();
        // Payment is left unpaid here, so the first page closes with the generic error toast.
        dialog.findViewById(R.id.payment).performClick();
        PaymentActivity pay = pay("");
        pageFinished(pay);
        assertTrue(pay.isFinishing());
        assertEquals("خطایی رخ داده است", ShadowToast.getTextOfLatestToast());
        // The same dialog is reused: payment is now paid, but the user's wallet is cut to 1000,
        // and the use_wallet button opens a second page with withWallet=true that closes with the
        // not-enough-balance toast.
        server.setPaymentPaid(true);
        user().put("wallet", 1000);
        dialog.findViewById(R.id.use_wallet).performClick();
        pay = pay("?withWallet=true");
        pageFinished(pay);
        assertTrue(pay.isFinishing());
        assertEquals("موجودی کیف پول کافی نیست", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Signs in, launches MainActivity, switches to the profile tab and returns the view of the
     * fragment hosted in R.id.main, where the later clicks look for their buttons.
     */
    private View profile() throws Exception {
        signIn();
        MainActivity main = launchApp();
        click(main, R.id.profile);
        return main.getSupportFragmentManager().findFragmentById(R.id.main).getView();
    }

    @Test
    public void walletTopUpShowsAmountAndPays() throws Exception {
        View profile = profile();
        profile.findViewById(R.id.wallet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        WalletActivity wallet = followNext(LiApp.currentActivity, WalletActivity.class);
        EditText amount = wallet.findViewById(R.id.txt_price);
        // Sends each digit as a key down and key up pair, as real typing would; KEYCODE_0 + c -
        // '0' maps '5' to KEYCODE_5 because the digit key codes are consecutive.
        for (char c : "50000".toCharArray()) {
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + c - '0'));
            amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + c - '0'));
        }
        // The final price shows the typed amount grouped with a no-break space: 50000 is shown as
        // "50 000".
        assertEquals("50\u00a0000", ((TextView) wallet.findViewById(R.id.finalPrice)).getText().toString());
        click(wallet, R.id.payment);
        // The top-up page carries type=wallet and the typed amount, with withWallet=false.
        pay("?withWallet=false&type=wallet&wallet=50000");
    }

    @Test
    public void packagesListOpensDialogAndBuys() throws Exception {
        View profile = profile();
        profile.findViewById(R.id.packages).performClick();
        PackagesActivity packages = followNext(LiApp.currentActivity, PackagesActivity.class);
        RecyclerView rows = packages.findViewById(R.id.recycler_view);
        // The server offers two packages; the second row is opened.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("بسته\u200cی ۱۰ قسمتی", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.buy).performClick();
        // Taking the buy intent off the queue without starting it leaves the wallet purchase as
        // the next started activity, which pay then follows.
        Intent gateway = shadowOf(packages).getNextStartedActivity();
        assertEquals("package", gateway.getStringExtra("type"));
        assertEquals("2", gateway.getStringExtra("package_id"));
        assertFalse(gateway.getBooleanExtra("withWallet", false));
        dialog.findViewById(R.id.buy_with_wallet).performClick();
        pay("?withWallet=true&type=package&package_id=2&withWallet=true");
    }

    @Test
    public void packagesWithoutServerOfferRetryThatWorks() throws Exception {
        View profile = profile();
        // Keeps the real API URL. It is restored by plain assignment after the connection error
        // shows, so only the snackbar's retry reaches the server.
        String url = LiApp.apiUrl;
        pointAt("http://127.0.0.1:1");
        profile.findViewById(R.id.packages).performClick();
        PackagesActivity packages = followNext(LiApp.currentActivity, PackagesActivity.class);
        waitFor(() -> "خطا در اتصال".equals(snackText()));
        LiApp.apiUrl = url;
        snackAction();
        RecyclerView rows = packages.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
    }

    @Test
    public void giftCodeIsCheckedAndWalletRefreshed() throws Exception {
        View profile = profile();
        profile.findViewById(R.id.gift_cart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.edt_gift);
        // The refusal toast is asserted right after the click, with no wait, so this check
        // finishes on the spot.
        code.setText("GIFT-2024");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("کد نا معتبر است", ShadowToast.getTextOfLatestToast());
        // This code gets a different reply toast, and the dialog stays open.
        code.setText("GIFT-USED-0001");
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> !"کد نا معتبر است".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // Remembered so that the next wait can tell a new toast from this one.
        String used = ShadowToast.getTextOfLatestToast();
        // An accepted code closes the dialog, and the profile's wallet text is then refreshed to
        // 30000.
        code.setText("GIFT-2024-ABCD");
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> !used.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        TextView wallet = profile.findViewById(R.id.wallet_text);
        waitFor(() -> "30000".equals(wallet.getText().toString()));
    }
}
