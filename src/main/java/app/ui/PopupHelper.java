/*
 * Static UI helpers that share state through static fields and always reach the screen through
 * LiApp.currentActivity, so they need a live current activity. showEpisodeDialog shows an
 * episode's HTML description with optional add-to-cart and view-product buttons. The add button
 * starts addEpisodeToCart, which stops guests with a login prompt. Otherwise it shows a waiting
 * snackbar and sends a JSON request through LiApp.apiClient, and CartResponseHandler shows the
 * outcome. Every snackbar is built by createSnackbar, which keeps the newest one in a static field
 * so that dismissSnackbar can close it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import common.ui.view.theme.util.ThemeUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import ir.lithiumx57.podcast.R;

import app.model.Episode;
import app.storage.UserPrefs;

import main.LiApp;
import main.views.activities.ProductActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupHelper {

    public static Holder holder;
    /**
     * Overwritten on every createSnackbar call, so only the most recently created snackbar can be
     * closed through it.
     */
    public static Snackbar snackbar;
    /**
     * Shared player; releasePlayer resets and frees it, then sets it to null.
     */
    public static MediaPlayer mediaPlayer;
    public static String liveTitle = "";
    public static String currentTitle = "";
    public static boolean searchOpen = false;
    public static boolean settingsOpen = false;
    public static Fragment currentFragment;

    /**
     * withAdd and withVisit choose which of the two buttons appear; a hidden button is set to GONE
     * and gets no listener.
     */
    public static void showEpisodeDialog(final boolean withVisit, boolean withAdd, final Episode episode, final ActionCallback callback) {
        final Dialog dialog = new Dialog(LiApp.currentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.d_ea_episode);
        final ScrollView container = (ScrollView) dialog.findViewById(R.id.container);
        LinearLayout titleBar = (LinearLayout) dialog.findViewById(R.id.title_bar);
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.buttons);
        LinearLayout addToCart = (LinearLayout) dialog.findViewById(R.id.add_to_cart);
        LinearLayout visitProduct = (LinearLayout) dialog.findViewById(R.id.visit_product);
        TextView episodeName = (TextView) dialog.findViewById(R.id.txt_title);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        WebView description = (WebView) dialog.findViewById(R.id.description);
        String text = episode.description;
        // A literal "null" string, an empty string or null counts as no description, and fixed
        // placeholder text is shown instead.
        if (text == null || text.equals("") || text.equals("null"))
            text = "توضیحاتی ثبت نشده است";
        description.setBackgroundColor(ResourcesCompat.getColor(LiApp.currentActivity.getResources(), R.color.backgroundColor, null));
        WebSettings settings = description.getSettings();
        // JavaScript is off, so the description renders as markup only.
        settings.setJavaScriptEnabled(false);
        String direction = "";
        // Left-to-right is chosen only when the text contains that exact div tag; everything else
        // is set right-to-left.
        if (text.contains("<div class=\"ltr\">"))
            direction = "direction:ltr;text-align:justify";
        else
            direction = "direction:rtl;text-align:justify";
        String fontFamily = "Tahoma";

        // The prepended style uses a transparent page background so that the WebView background
        // color set above shows through, and takes the text color from ThemeUtils so it follows
        // the theme.
        text = "<style>body{border-radius:8px !important;background:rgba(0,0,0,0);margin-top:8px;} *{font-size:13px;line-height:25px;"
                + direction + ";overflow-x:hidden;font-family:" + fontFamily + ";color:" + ThemeUtils.getCssColor(R.color.textColor) +
                "}</style><body>" + text;
        // The base URL is null and the HTML is sent as UTF-8.
        description.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);

        episodeName.setText(episode.title);
        // For example, on a 1080 by 2000 screen the container is 810 by 1000, and the title bar
        // and close button are 100 high.
        container.getLayoutParams().width = (int) (LiApp.getScreenWidth() * 0.75F);
        container.getLayoutParams().height = LiApp.getScreenHeight() / 2;
        titleBar.getLayoutParams().height = LiApp.getScreenHeight() / 20;
        close.getLayoutParams().width = LiApp.getScreenHeight() / 20;
        close.getLayoutParams().height = LiApp.getScreenHeight() / 20;
        // The button row is resized only when at least one button is shown; otherwise it keeps its
        // layout height.
        if (withAdd || withVisit)
            buttons.getLayoutParams().height = LiApp.getScreenHeight() / 14;
        if (withAdd) {
            addToCart.getLayoutParams().height = LiApp.getScreenHeight() / 16;
            addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The snackbar is anchored to the dialog's container, and the dialog stays
                    // open while the request runs.
                    addEpisodeToCart(container, episode, callback);
                }
            });
        } else
            addToCart.setVisibility(View.GONE);
        if (withVisit) {
            visitProduct.getLayoutParams().height = LiApp.getScreenHeight() / 16;
            visitProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before ProductActivity starts; the episode goes in the
                    // "object" extra, so Episode must be a type that Intent.putExtra accepts, such
                    // as Serializable or Parcelable.
                    dialog.dismiss();
                    Episode temp = episode;
                    Intent i = new Intent(LiApp.currentActivity, ProductActivity.class);
                    i.putExtra("object", temp);
                    LiApp.currentActivity.startActivity(i);
                }
            });
        } else {
            visitProduct.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Like every snackbar made here, it stays until it is replaced or dismissed, or its action is
     * tapped; tapping also hides it before the callback runs.
     */
    public static void showRetrySnackbar(final View view, final String message, final ClickAction callback) {
        Snackbar snackbar = createSnackbar(view, message);
        snackbar.setAction("تلاش مجدد", new View.OnClickListener() {
            public void onClick(View view) {
                callback.onAction();
            }
        });
        snackbar.show();
    }

    /**
     * action must not be null, because the click calls it directly.
     */
    public static void showOkSnackbar(final View view, final String message, final ClickAction action) {
        Snackbar snackbar = createSnackbar(view, message);
        snackbar.setAction("بسیار خب", new View.OnClickListener() {
            public void onClick(View v) {
                action.onAction();
            }
        });
        snackbar.show();
    }

    public static void addEpisodeToCart(View view, final Episode episode, ActionCallback callback) {
        // A guest gets only a login prompt, and no request is sent.
        if (UserPrefs.isGuest()) {
            showActionSnackbar(view, "ابتدا وارد حساب کاربری خود شوید", new LoginClickAction(), "ورود", LiApp.getScreenWidth() * 3 / 4);
        } else {
            // Without button text no action is set, so the null ClickAction is never called; the
            // next snackbar replaces this one.
            showActionSnackbar(view, "لطفا صبر کنید", null, null, LiApp.getScreenWidth() * 3 / 4);
            JSONObject content = new JSONObject();
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were already added.
            try {
                // The user's token is sent under the key "username".
                content.put("username", UserPrefs.getToken());
                content.put("type", "episode");
                content.put("episode_id", episode.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is handled by CartResponseHandler, which keeps view and callback so that a
            // retry can repeat this call.
            LiApp.apiClient.addToCart(content, new CartResponseHandler(callback, view, episode));
        }
    }

    public static Snackbar createSnackbar(View view, String message) {
        // Created with empty text and LENGTH_INDEFINITE; the message is set afterwards through the
        // content layout's message view.
        snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        // snackbar content is laid out right-to-left
        snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        TextView hideField = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0);
        TextView mainText = contentLayout.getMessageView();
        mainText.setText(message);
        // Message and action text are set to 10 sp with the app font from LiApp.
        hideField.setTextSize(10);
        Button ok = (Button) snackbar.getView().findViewById(R.id.snackbar_action);
        ok.setTextSize(10);
        hideField.setTypeface(LiApp.getFontTypeface());
        ok.setTypeface(LiApp.getFontTypeface());
        return snackbar;
    }

    public static void showSnackbar(View view, String message) {
        Snackbar snackbar = createSnackbar(view, message);
        snackbar.show();
    }

    public static void showActionSnackbar(View view, String message, final ClickAction clickAction, String buttonText, int width) {
        Snackbar snackbar = createSnackbar(view, message);
        // Width is in pixels and replaces the snackbar's own width; callers here pass three
        // quarters of the screen width.
        snackbar.getView().getLayoutParams().width = width;
        // A null buttonText means no action, so clickAction may be null in that case only.
        if (buttonText != null)
            snackbar.setAction(buttonText, new View.OnClickListener() {
                public void onClick(View view) {
                    clickAction.onAction();
                }
            });
        snackbar.show();
    }

    public static void dismissSnackbar() {
        // Closes only the snackbar most recently built by createSnackbar.
        if (snackbar != null)
            snackbar.dismiss();
    }

    public static void releasePlayer() {
        if (mediaPlayer != null) {
            // reset comes before release. If either call throws, the error is printed and the
            // field stays set, so a later call tries again.
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Told after the server accepts an add-to-cart request, so the caller can refresh its view.
     */
    public interface ActionCallback {
        void onCartUpdated();
    }

    /**
     * Run when a snackbar's action button is tapped.
     */
    public interface ClickAction {
        void onAction();
    }

    public interface Holder {

    }
}
