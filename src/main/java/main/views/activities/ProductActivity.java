/*
 * Shows one podcast product: onCreate reads the audio advertisement path, binds the views, shows
 * the locally cached product and then calls loadProduct, which fetches fresh data, stores it back
 * in the local products table and redraws. showProduct sets each episode's state from its free and
 * purchased flags and whether its file is on disk, then hands the list to EpisodeAdapter. Playback
 * goes through showPlayer, which either plays an advertisement first or starts
 * DownloadAndPlayTask; both share the single mediaPlayer field, which stopPlayback, onBackPressed
 * and onDestroy wind down. Many static helpers take the activity as an argument so that the
 * listener classes can call back into it.
 */
package main.views.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import common.ui.view.theme.util.ThemeUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.appbar.AppBarLayout;

import app.ui.BaseActivity;
import app.ui.FileCopier;
import app.ui.FileUtils;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;
import app.permission.PermissionHelper;

import api.AccessCheckHandler;
import api.AccessErrorListener;
import api.ApiClient;
import api.CartHelper;
import api.ProductDetailErrorListener;
import api.ProductDetailHandler;
import api.PurchaseErrorListener;
import api.PurchaseStatusHandler;

import app.remote.ui.EpisodeAdapter;
import app.remote.ui.ProductAdapter;

import app.storage.OfflineDbHelper;
import app.storage.ProductDbHelper;
import app.storage.UserPrefs;

import app.model.Episode;
import app.model.Product;

import h.z0.listeners.ProductCancelListener;
import h.z0.listeners.EpisodePlaybackRunnable;
import h.z0.listeners.ProductDialogHolder;
import h.z0.listeners.ProductDismissDialogListener;
import h.z0.listeners.ProductCloseDialogListener;
import h.z0.listeners.ProductPurchaseCallback;
import h.z0.listeners.ProductDetailsTabClickListener;
import h.z0.listeners.ProductDescriptionTabClickListener;
import h.z0.listeners.ProductEpisodesTabClickListener;
import h.z0.listeners.ProductAppBarOffsetListener;
import h.z0.listeners.FileOpenTask;
import h.z0.listeners.AddToCartClickListener;
import h.z0.listeners.FavoriteToggleListener;
import h.z0.listeners.LoginRedirectCallback;
import h.z0.listeners.CartResponseCallback;
import h.z0.listeners.NoOpDragListener;
import h.z0.listeners.ProductOpenCallback;
import h.z0.listeners.PdfOpenTask;
import h.z0.listeners.CountdownTask;
import h.z0.listeners.DismissDialogClickListener;
import h.z0.listeners.PlayerCloseClickListener;

import ir.lithiumx57.podcast.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import main.LiApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays detailed information about a single podcast product along with its episodes.
 * Provides playback, download and cart interactions for the user.
 */
public class ProductActivity extends BaseActivity {

    public AppBarLayout appBar;

    public TextView addToCartText, addToFavoriteText;
    public ImageView image;
    public TextView speaker, txtTitle, detailsAmount, episodeCount, detailsTime;
    public WebView description;

    public LinearLayout tabContainer;
    public LinearLayout tabDescription;
    public LinearLayout tabEpisodes;
    public LinearLayout tabDetails;
    public LinearLayout episodesContainer;
    public LinearLayout descriptionContainer;
    public LinearLayout addToFavorite;
    public RelativeLayout detailsContainer;

    public LinearLayout likesPodcasts;

    public TextView reviewImage, descriptionImage, soundImage;
    public TextView titleDetails, titleSounds, titleDescription;

    public LinearLayout addToCart;

    public CoordinatorLayout container;

    /**
     * Replaced wholesale by loadProduct and rebuilt by showProduct with each index set; it starts
     * empty, so the first showProduct from the cache lists no episodes.
     */
    public java.util.List<Episode> episodes = new ArrayList<>();

    /**
     * Path from the last audio row in the advertises cache table, or null when there is none; a
     * non-null value sends showPlayer down the advertisement branch.
     */
    public String advertisePath;
    /**
     * Resolved in onCreate from the productId extra, or when that is 0 from the Episode in the
     * object extra, or else from the id extra; it stays 0 when the intent has no extras.
     */
    public int productId;
    public int adCountdown = 7;
    public boolean autoPlay = true;


    /**
     * Rebuilt on every showProduct, so it always reflects the latest episodes list.
     */
    public EpisodeAdapter adapter;

    /**
     * Shared with DownloadAndPlayTask and ProgressTask; DownloadAndPlayTask releases and replaces
     * the instance, so code re-reads this field instead of keeping its own reference.
     */
    public MediaPlayer mediaPlayer;

    public Product product;

    public RecyclerView othersRecyclerView;
    public RecyclerView episodesRecyclerView;

    /**
     * Local products cache, written by loadProduct and read by loadProductFromDatabase.
     */
    public ProductDbHelper dbHelper;

    /**
     * The player dialog currently shown, or null; stopPlayback dismisses and clears it.
     */
    public Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        // The advertises table is read through the app-wide cache helper; the loop overwrites path
        // on every row, so the last audio row wins and no row leaves it null.
        SQLiteOpenHelper db = LiApp.cacheManager;
        SQLiteDatabase db1 = db.getReadableDatabase();
        Cursor cursor = db1.rawQuery("SELECT * FROM advertises where type='audio'", null);

        String path = null;
        if (cursor.moveToFirst()) {
            do {
                path = cursor.getString(cursor.getColumnIndex("path"));
                cursor.getString(cursor.getColumnIndex("type"));

            } while (cursor.moveToNext());
        }
        db1.close();


        cursor.close();

        advertisePath = path;
        addToCartText = (TextView) findViewById(R.id.add_to_cart_text);
        addToFavoriteText = (TextView) findViewById(R.id.add_to_favorite_text);
        addToFavorite = (LinearLayout) findViewById(R.id.add_to_favorite);
        likesPodcasts = (LinearLayout) findViewById(R.id.likes_pod_casts);
        image = (ImageView) findViewById(R.id.image);
        container = (CoordinatorLayout) findViewById(R.id.container);
        speaker = (TextView) findViewById(R.id.speaker);
        episodesContainer = (LinearLayout) findViewById(R.id.episodes_container);
        description = (WebView) findViewById(R.id.description);
        tabDescription = (LinearLayout) findViewById(R.id.tab_description);
        episodesRecyclerView = (RecyclerView) findViewById(R.id.episodes_recycler_view);
        episodesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        othersRecyclerView = (RecyclerView) findViewById(R.id.others);
        tabDetails = (LinearLayout) findViewById(R.id.tab_details);
        titleSounds = (TextView) findViewById(R.id.title_sounds);
        titleDescription = (TextView) findViewById(R.id.title_description);
        titleDetails = (TextView) findViewById(R.id.title_details);
        tabEpisodes = (LinearLayout) findViewById(R.id.tab_episodes);
        descriptionContainer = (LinearLayout) findViewById(R.id.description_container);
        detailsContainer = (RelativeLayout) findViewById(R.id.details_container);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        detailsAmount = (TextView) findViewById(R.id.details_amount);
        episodeCount = (TextView) findViewById(R.id.episode_count);
        detailsTime = (TextView) findViewById(R.id.details_time);
        reviewImage = (TextView) findViewById(R.id.review_image);
        descriptionImage = (TextView) findViewById(R.id.description_image);
        soundImage = (TextView) findViewById(R.id.sound_image);
        addToCart = (LinearLayout) findViewById(R.id.add_to_cart);
        appBar = (AppBarLayout) findViewById(R.id.appBar_detail);

        bindBackButton();

        dbHelper = new ProductDbHelper();

        // Created up front so that the first DownloadAndPlayTask finds a player to pause and
        // release.
        mediaPlayer = new MediaPlayer();


        if (getIntent().getExtras() != null) {
            productId = getIntent().getExtras().getInt("productId");

            // getInt returns 0 when the key is absent, so 0 means no productId extra and the
            // fallbacks are tried.
            if (productId == 0) {
                Parcelable object = getIntent().getExtras().getParcelable("object");
                if (object instanceof Episode)
                    productId = ((Episode) object).productId;
                else
                    productId = getIntent().getExtras().getInt("id");
            }

        }

        // Called again in onRestart so the cart binding is redone when the user comes back to this
        // screen.
        CartHelper.bindCartToActivity();

        LayoutSizer.setSquareByWidth(0.66f, image);

        LayoutSizer.setHeightByRatio(12.0f, tabDescription);
        LayoutSizer.setHeightByRatio(16.0f, tabContainer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOnDragListener(new NoOpDragListener(this));
        LayoutSizer.setHeightById(R.id.toolbar);
        LayoutSizer.setWidthByIds(0.98f, R.id.wrapper);
        LayoutSizer.setWidthByRatio(0.97f, description);
        tabDetails.setOnClickListener(new ProductDetailsTabClickListener(this));
        tabDescription.setOnClickListener(new ProductDescriptionTabClickListener(this));
        tabEpisodes.setOnClickListener(new ProductEpisodesTabClickListener(this));
        addToCart.setOnClickListener(new AddToCartClickListener(this));

        // Creates the shared OfflineDbHelper singleton if it does not exist yet and reuses it
        // otherwise.
        if (OfflineDbHelper.instance == null) {
            OfflineDbHelper.instance = new OfflineDbHelper();
        }
        OfflineDbHelper offlineDbHelper = OfflineDbHelper.instance;

        // The favorite label text depends on whether productId is already stored as a favorite;
        // FavoriteToggleListener gets the same helper.
        if (offlineDbHelper.isFavorite(productId))
            addToFavoriteText.setText("حذف کردن از لیست علاقه مندی ها");
        else
            addToFavoriteText.setText("افزودن به لیست علاقه مندی ها");

        addToFavorite.setOnClickListener(new FavoriteToggleListener(this, offlineDbHelper));
        // Details is the default tab; showDetailsTab hides the other two containers through
        // resetTabColors.
        showDetailsTab();
        // Show the locally cached product first, then refresh it from the server
        Product p = loadProductFromDatabase(productId);
        // loadProductFromDatabase never returns null: with no cached row it returns a fresh
        // Product, so the first render may show blank fields until the server reply arrives.
        product = p;
        showProduct();

        // The server refresh runs after the cached render, and its success callback calls
        // showProduct again with the new data.
        loadProduct();
        TextView textToolbarTitle = (TextView) findViewById(R.id.text_toolbar_title);
        appBar.addOnOffsetChangedListener(new ProductAppBarOffsetListener(this, textToolbarTitle));
    }

    /**
     * Reloads the product information from the server. Displays a loading message
     * while the request is processing.
     */
    public final void loadProduct() {
        PopupHelper.showSnackbar(container, "لطفا صبر کنید");

        JSONObject json = new JSONObject();

        try {
            // The username key carries the stored token; a JSONException is only printed, so the
            // request may still go out with a partly filled payload.
            json.put("username", UserPrefs.getToken());

            json.put("product_id", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient client = api;
        // ProductDetailHandler and ProductDetailErrorListener both get this callback; onSuccess
        // receives the parsed product, its episodes and a list of related products.
        ApiClient.SearchCallback searchCallback = new ProductApiCallback() {
            @Override
            public void onSuccess(Product product, List<Episode> episodes, List<Product> products) {
                animateAddToCart(ProductActivity.this);

                // showNote decides whether the add-to-cart bar is visible, and when it is, its
                // label is the server's note text.
                if (product.showNote) {
                    addToCart.setVisibility(View.VISIBLE);
                    addToCartText.setText(product.note);
                } else {
                    addToCart.setVisibility(View.GONE);
                }

                PopupHelper.dismissSnackbar();

                ProductActivity.this.product = product;
                ProductActivity.this.episodes = episodes;
                // The related-products row stays hidden unless at least one product came back; it
                // scrolls horizontally and opens items through ProductOpenCallback.
                if (products.size() != 0) {
                    likesPodcasts.setVisibility(View.VISIBLE);
                    ProductAdapter productAdapter = new ProductAdapter(products, new ProductOpenCallback(ProductActivity.this), true);
                    othersRecyclerView.setLayoutManager(new LinearLayoutManager(ProductActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    othersRecyclerView.setAdapter(productAdapter);
                }


                // Redrawn after product and episodes are replaced, so states are recomputed; e.g.
                // a product now marked isPurchased turns every episode from locked to downloadable
                // or downloaded.
                showProduct();

                // Replace the cached copy of this product
                ProductDbHelper helper = dbHelper;
                // Deleting by id before inserting keeps at most one cached row per product. Only
                // the eight columns below are stored, so isPurchased, showNote and the episodes
                // come from the server alone.
                SQLiteDatabase db = helper.getWritableDatabase();
                String query = "DELETE FROM products WHERE id=" + product.id;
                db.execSQL(query);
                ContentValues values = new ContentValues();
                values.put("id", product.id);
                values.put("title", product.title);
                values.put("speaker", product.speaker);
                values.put("episodes_count", product.episodesCount);
                values.put("time", product.time);
                values.put("price", product.price);
                values.put("image", product.image);
                values.put("description", product.description);
                db.insert("products", null, values);
                db.close();
            }
        };

        // POSTs the payload to the product endpoint under LiApp.apiUrl through the shared client
        // queue; the reply arrives later in searchCallback.
        String url = LiApp.apiUrl + "product";
        client.addToQueue(new JsonObjectRequest(Request.Method.POST, url, json, new ProductDetailHandler(client, searchCallback),
                new ProductDetailErrorListener(client, searchCallback)));
    }

    /**
     * Displays the product information inside the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void showProduct() {


        // Picasso loads the cover asynchronously into image and shows the temp drawable until it
        // arrives.
        RequestCreator imageRequest = Picasso.get().load(product.getImageUrl());
        imageRequest.placeholder(R.drawable.temp);

        imageRequest.into(image, null);

        TextView textToolbarTitle = (TextView) findViewById(R.id.text_toolbar_title);
        textToolbarTitle.setText(product.title);

        txtTitle.setText(product.title);
        speaker.setText(product.speaker);
        detailsAmount.setText(product.price);

        episodeCount.setText(product.episodesCount);
        if (product.time != null) {
            detailsTime.setText(product.time.trim());
        }

        description.setBackgroundColor(ResourcesCompat.getColor(LiApp.currentActivity.getResources(), R.color.backgroundColor, null));

        // JavaScript is enabled in the description WebView, which is what the lint suppression on
        // this method covers.
        description.getSettings().setJavaScriptEnabled(true);
        String descriptionText = product.description;
        // Display placeholder text if no description is available
        if (descriptionText == null || descriptionText.equals("") || descriptionText.equals("null")) {
            descriptionText = "توضیحاتی ثبت نشده است";
        }
        // The inline style gives right-to-left, justified 13px text in the theme's text colour on
        // a transparent background; the description HTML is appended after the opening body tag.
        String data = "<style>body{border-radius:8px !important;background:rgba(0,0,0,0);margin-top:8px;} *{font-size:13px;line-height:25px;direction:rtl;text-align:justify !important;overflow-x:hidden;font-family:Tahoma;color:" + ThemeUtils.getCssColor(R.color.textColor) + "}</style><body>";
        description.loadDataWithBaseURL(null, data + descriptionText, "text/html", "utf-8", null);

        java.util.List<Episode> newEpisodes = new ArrayList<Episode>();

        // Mark each episode as locked (0), not downloaded (1) or downloaded (2)
        for (Episode episode : episodes) {
            // An episode is reachable only when it is free or the product is purchased, and only
            // reachable episodes get a file check.
            if (episode.isFree || product.isPurchased) {
                // Local files are named productId_episodeId plus an extension for the type, e.g.
                // product 12, episode 34, type 1 gives 12_34.mp3 inside LiApp.podCastDirectory;
                // other types get no extension.
                String fileName = productId + "_" + episode.id;
                if (episode.type == 1)
                    fileName += ".mp3";
                else if (episode.type == 2)
                    fileName += ".mp4";
                else if (episode.type == 3)
                    fileName += ".pdf";

                String absolutePath = null;

                File file = new File(LiApp.podCastDirectory + File.separator + fileName);
                if (file.exists()) absolutePath = file.getAbsolutePath();

                // absolutePath is set only when the file exists, so index 2 means the file was on
                // disk when this method ran.
                if (absolutePath != null && new File(absolutePath).exists()) {
                    episode.index = 2;
                } else {
                    episode.index = 1;
                }
            } else {
                // Episode is locked
                episode.index = 0;

            }
            newEpisodes.add(episode);

        }
        episodes = newEpisodes;
        // A new adapter is built on every call, replacing whatever list was shown; EpisodeHandler
        // receives its episode events.
        adapter = new EpisodeAdapter(product, episodes, new EpisodeHandler());
        episodesRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // Playback is stopped and the dialog closed before leaving, so audio does not outlive the
        // screen.
        stopPlayback();
        super.onBackPressed();
    }

    /**
     * Pauses playback, deletes the temporary audio file and closes the player dialog.
     */
    public final void stopPlayback() {

        // Pausing rather than releasing keeps mediaPlayer non-null, which DownloadAndPlayTask
        // relies on when it releases the previous player; only the .mp3 temp copy is deleted here.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            FileUtils.deleteFile(LiApp.getTempDirectory() + "temp.mp3");
        }

        // Clearing the field marks that no player dialog is open.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final int getActiveTextColor() {
        return ResourcesCompat.getColor(getResources(), R.color.activeTextColor, null);
    }

    /**
     * Resets all tab titles to the normal color and hides the content of every tab.
     */
    public final void resetTabColors() {
        int textColor = ResourcesCompat.getColor(getResources(), R.color.textColor, null);
        titleDetails.setTextColor(textColor);
        titleSounds.setTextColor(textColor);
        titleDescription.setTextColor(textColor);
        reviewImage.setTextColor(textColor);
        soundImage.setTextColor(textColor);
        descriptionImage.setTextColor(textColor);

        // All three contents are hidden, so every caller must then show exactly one, as
        // showDetailsTab, showEpisodesTab and showDescriptionTab do.
        episodesContainer.setVisibility(View.GONE);
        descriptionContainer.setVisibility(View.GONE);
        detailsContainer.setVisibility(View.GONE);
    }

    /**
     * Activates the "Details" tab in the UI.
     */
    public final void showDetailsTab() {
        resetTabColors();

        detailsContainer.setVisibility(View.VISIBLE);
        titleDetails.setTextColor(getActiveTextColor());
        reviewImage.setTextColor(getActiveTextColor());

    }

    /**
     * Grows the add-to-cart bar from zero to full size around its centre over 400 ms; loadProduct
     * runs it on each successful reply.
     */
    public static void animateAddToCart(ProductActivity productActivity) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f,
                1.0f,
                0.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(400);
        productActivity.addToCart.setAnimation(scaleAnimation);
        productActivity.addToCart.startAnimation(scaleAnimation);
    }


    /**
     * Copies source to one fixed file in the temp directory chosen by type (1 mp3, 2 mp4, 3 pdf)
     * and returns that path, so each call overwrites the previous copy of that type. Any other
     * type, or any exception from FileCopier, yields an empty string.
     */
    public static String copyToTempFile(ProductActivity productActivity, String source, Episode episode) {

        String path = LiApp.getTempDirectory();
        if (episode.type == 1)
            path += "temp.mp3";
        else if (episode.type == 2)
            path += "temp.mp4";
        else if (episode.type == 3)
            path += "temp.pdf";
        else return "";


        try {
            FileCopier.copy(source, path);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return path;
    }

    /**
     * Truncates to whole seconds and splits them into zero-padded minutes and seconds, e.g. 125999
     * ms gives 125 s, then 02:05. Minutes are not folded into hours, so 3723000 ms prints 62:03;
     * the English locale keeps ASCII digits whatever the device locale is.
     */
    public static String formatTime(ProductActivity productActivity, long millis) {
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.ENGLISH, "%02d", minutes) + ":" + String.format(Locale.ENGLISH, "%02d", seconds);
    }


    /**
     * Handles only type 3 episodes, opening them through PdfOpenTask on a new thread; other types
     * are ignored.
     */
    public static void openPdf(ProductActivity activity, String path, final Episode episode) {

        if (episode.type == 3) {
            Thread thread = new Thread(new PdfOpenTask(activity, path, episode));
            thread.start();
        }
    }

    /**
     * VideoPlayerActivity receives both the local path and a remote URL made from LiApp.siteUrl
     * plus episode.path, along with the product and episode ids.
     */
    public static void playVideo(ProductActivity activity, String path, Episode episode) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("episode", LiApp.siteUrl + episode.path);
        intent.putExtra("product_id", activity.productId);
        intent.putExtra("episode_id", episode.id);
        activity.startActivity(intent);
    }

    /**
     * Shows the player dialog; when an audio advertisement is set, the advertisement is shown first.
     */
    public final void showPlayer(final Episode episode, final String path, final int position) {
        // Both branches inflate the same d_player layout. The advertisement branch hides every
        // playback control, shows the skip bar with a countdown and hands playback to
        // EpisodePlaybackRunnable; the other branch starts DownloadAndPlayTask directly.
        if (advertisePath != null) {
            // The dialog is built on LiApp.currentActivity and kept in dialog so that stopPlayback
            // can dismiss it later.
            dialog = new Dialog(LiApp.currentActivity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.d_player);

            final TextView playButton = (TextView) dialog.findViewById(R.id.play);
            final TextView nextButton = (TextView) dialog.findViewById(R.id.forward);
            final TextView prevButton = (TextView) dialog.findViewById(R.id.reward);
            final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
            if (ThemeUtils.isLightTheme()) {
                seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN));
                seekBar.getThumb().setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN));
                // A drawable holds one colour filter, so this MULTIPLY filter replaces the SRC_IN
                // filter set on the progress drawable two lines earlier; the thumb keeps its own.
                seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0000ff"), PorterDuff.Mode.MULTIPLY));
            }
            final TextView currentTimeLabel = (TextView) dialog.findViewById(R.id.current_time);
            final TextView fullTimeLabel = (TextView) dialog.findViewById(R.id.full_time);
            final RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
            seekBar.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            currentTimeLabel.setVisibility(View.GONE);
            fullTimeLabel.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);

            final LinearLayout skipAd = (LinearLayout) dialog.findViewById(R.id.skip_ad);
            skipAd.setVisibility(View.VISIBLE);
            final TextView timer = (TextView) dialog.findViewById(R.id.timer);

            // CountdownTask runs on its own thread and is given the timer label to update.
            Thread countDown = new Thread(new CountdownTask(this, timer));
            countDown.start();

            // Skipping the advertisement goes through DismissDialogClickListener with the same
            // episode, path and position, so playback can continue from there.
            skipAd.setOnClickListener(new DismissDialogClickListener(this, episode, path, position));

            RelativeLayout titleBar = (RelativeLayout) dialog.findViewById(R.id.titleBar);
            final TextView titleLabel = (TextView) dialog.findViewById(R.id.txt_title);
            TextView close = (TextView) dialog.findViewById(R.id.close);
            close.setOnClickListener(new PlayerCloseClickListener(this));

            dialog.setOnCancelListener(new ProductCancelListener(this));

            currentTimeLabel.setText("00:00");
            fullTimeLabel.setText("00:00");


            LayoutSizer.setHeightByRatio(0.7f, container);
            LayoutSizer.setHeightByRatio(0.2f, container);
            LayoutSizer.setHeightByRatio(0.08f, titleBar);

            // Started before show(), so its work may overlap with the dialog appearing.
            Thread thread = new Thread(new EpisodePlaybackRunnable(this, episode, path, position));
            thread.start();
            // The time labels are forced left to right so that mm:ss keeps its order inside a
            // right-to-left layout.
            fullTimeLabel.setTextDirection(View.TEXT_DIRECTION_LTR);
            fullTimeLabel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            currentTimeLabel.setTextDirection(View.TEXT_DIRECTION_LTR);
            currentTimeLabel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            dialog.show();
        } else {
            dialog = new Dialog(LiApp.currentActivity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.d_player);

            final TextView playButton = (TextView) dialog.findViewById(R.id.play);
            final TextView nextButton = (TextView) dialog.findViewById(R.id.forward);
            final TextView prevButton = (TextView) dialog.findViewById(R.id.reward);
            final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
            if (ThemeUtils.isLightTheme()) {
                seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN));
                seekBar.getThumb().setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN));
                seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0000ff"), PorterDuff.Mode.MULTIPLY));
            }
            final TextView currentTimeLabel = (TextView) dialog.findViewById(R.id.current_time);
            final TextView fullTimeLabel = (TextView) dialog.findViewById(R.id.full_time);

            final RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
            RelativeLayout titleBar = (RelativeLayout) dialog.findViewById(R.id.titleBar);
            final TextView titleLabel = (TextView) dialog.findViewById(R.id.txt_title);
            TextView close = (TextView) dialog.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePlayer(ProductActivity.this);
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closePlayer(ProductActivity.this);
                }
            });

            currentTimeLabel.setText("00:00");
            fullTimeLabel.setText("00:00");


            LayoutSizer.setHeightByRatio(0.7f, container);
            LayoutSizer.setHeightByRatio(0.2f, container);
            LayoutSizer.setHeightByRatio(0.08f, titleBar);

            // Only this branch shows the episode title in the dialog.
            titleLabel.setText(episode.title);

            // An action snackbar 70% of the screen width wide stays up until DownloadAndPlayTask
            // dismisses it once playback starts.
            PopupHelper.showActionSnackbar(container, "در حال آماده سازی", null, null, (int) (LiApp.getScreenWidth() * 0.7f));

            // The task gets every control it wires and runs on a new thread, because it copies the
            // file and prepares the player synchronously.
            DownloadAndPlayTask downloadAndPlayTask = new DownloadAndPlayTask(this, path, episode, playButton, seekBar, fullTimeLabel, nextButton, prevButton, currentTimeLabel, position);
            Thread thread = new Thread(downloadAndPlayTask);
            thread.start();
            fullTimeLabel.setTextDirection(View.TEXT_DIRECTION_LTR);
            fullTimeLabel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            currentTimeLabel.setTextDirection(View.TEXT_DIRECTION_LTR);
            currentTimeLabel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            dialog.show();
        }
    }

    /**
     * Static entry for the close button and dialog cancel; it only pauses and closes, leaving
     * mediaPlayer allocated for the next play.
     */
    public static void closePlayer(ProductActivity productActivity) {
        productActivity.stopPlayback();
    }


    /**
     * Timer task that checks mediaPlayer on the timer thread and, if it is set, posts the current
     * position to the seek bar and time label on the UI thread.
     */
    public class ProgressTask extends TimerTask {
        public SeekBar seekBar;
        public TextView currentTimeLabel;

        public ProgressTask(SeekBar seekBar, TextView currentTimeLabel) {
            this.seekBar = seekBar;
            this.currentTimeLabel = currentTimeLabel;
        }

        @Override
        public void run() {
            if (mediaPlayer != null) {
                ProductActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // mediaPlayer is read again on the UI thread, and any exception from it,
                        // for example on a released player, is printed and that tick is skipped.
                        try {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            currentTimeLabel.setText(formatTime(ProductActivity.this, mediaPlayer.getCurrentPosition()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /**
     * Base for the loadProduct callback, giving it the enclosing activity as activity.
     */
    public abstract class ProductApiCallback implements ApiClient.SearchCallback {
        public final ProductActivity activity = ProductActivity.this;
    }

    /**
     * Passed to each new EpisodeAdapter, holding the enclosing activity for the adapter's episode
     * events.
     */
    public class EpisodeHandler implements EpisodeAdapter.EpisodeListener {
        public final ProductActivity activity = ProductActivity.this;
    }

    /**
     * Static forwards such as this one let the tab click listeners switch tabs or reload without
     * an activity instance method.
     */
    public static void resetDetailsTab(ProductActivity productActivity) {


        productActivity.showDetailsTab();
    }

    public static void reloadProduct(ProductActivity productActivity) {
        productActivity.loadProduct();
    }

    /**
     * Same pattern as showDetailsTab: reset everything, then show the episodes container and
     * highlight its title and icon.
     */
    public static void showEpisodesTab(ProductActivity productActivity) {
        productActivity.resetTabColors();
        productActivity.episodesContainer.setVisibility(View.VISIBLE);
        productActivity.titleSounds.setTextColor(productActivity.getActiveTextColor());
        productActivity.soundImage.setTextColor(productActivity.getActiveTextColor());
    }

    public static void showDescriptionTab(ProductActivity productActivity) {
        productActivity.resetTabColors();
        productActivity.descriptionContainer.setVisibility(View.VISIBLE);
        productActivity.titleDescription.setTextColor(productActivity.getActiveTextColor());
        productActivity.descriptionImage.setTextColor(productActivity.getActiveTextColor());
    }

    /**
     * stopPlayback pauses and closes the dialog first, then the player is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Removes a temp.pdf kept under LiApp.podCastDirectory if one exists.
        String path = LiApp.podCastDirectory + File.separator + "temp.pdf";

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        CartHelper.bindCartToActivity();
    }

    /**
     * Reads the cached row for productId and fills only the eight stored columns; with no row it
     * returns a new Product with default fields, never null. productId is an int, so the built
     * query holds plain digits.
     */
    Product loadProductFromDatabase(int productId) {
        ProductDbHelper helper = dbHelper;
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM products WHERE id=" + productId, null);
        Product product = new Product();
        if (cursor.moveToFirst()) {
            product.id = cursor.getInt(cursor.getColumnIndex("id"));
            product.title = cursor.getString(cursor.getColumnIndex("title"));
            product.speaker = cursor.getString(cursor.getColumnIndex("speaker"));
            product.episodesCount = cursor.getString(cursor.getColumnIndex("episodes_count"));
            product.time = cursor.getString(cursor.getColumnIndex("time"));
            product.price = cursor.getString(cursor.getColumnIndex("price"));
            product.image = cursor.getString(cursor.getColumnIndex("image"));
            product.description = cursor.getString(cursor.getColumnIndex("description"));
        }
        cursor.close();
        db.close();
        return product;
    }

    /**
     * Checks the storage permission before downloading a file.
     */
    public static void requestStoragePermission(ProductActivity activity, final Episode episode, final int position) {

        // Reuses or creates the shared PermissionHelper, so the two messages set next overwrite
        // whatever an earlier caller set.
        if (PermissionHelper.instance == null) {
            PermissionHelper.instance = new PermissionHelper();
        }
        PermissionHelper permissionHelper = PermissionHelper.instance;
        permissionHelper.message = "برای این که برنامه بتواند فایل را دانلود کند باید به حافظه دسترسی داشته باشد درخواست اجازه صادر شود؟";
        permissionHelper.rationale = "شما درخواست دسترسی به حافظه را رد کرده اید و باید به صورت دستی این اجازه به برنامه داده شود. صفحه تنظیمات باز شود؟";
        // Asks for WRITE_EXTERNAL_STORAGE with a FileOpenTask for this episode and position as the
        // action that follows.
        permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new FileOpenTask(activity, episode, position));
    }

    public static void purchase(ProductActivity activity, JSONObject cart) {
        // Guests get a login snackbar with LoginRedirectCallback and no request is sent.
        if (UserPrefs.isGuest()) {
            PopupHelper.showActionSnackbar(activity.container, "ابتدا وارد حساب کاربری خود شوید",
                    new LoginRedirectCallback(activity), "ورود", LiApp.getScreenWidth());
        } else {

            JSONObject object = new JSONObject();
            // A null cart builds a whole-product payload from the token and productId; a non-null
            // cart is sent as given. CartResponseCallback receives the original cart, which is
            // null in the product case.
            if (cart == null) {
                try {
                    object.put("type", "product");
                    object.put("username", UserPrefs.getToken());
                    object.put("product_id", activity.productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                object = cart;

            api.addToCart(object, new CartResponseCallback(activity, cart));
        }
    }

    /**
     * Builds the package dialog with the wallet section hidden, then POSTs the user payload to
     * package/check-use. ProductDialogHolder holds the wallet section, buy text, confirm button,
     * episode, position and dialog for PurchaseStatusHandler and PurchaseErrorListener, and the
     * dialog is shown before the reply arrives.
     */
    public static void showPackageDialog(final ProductActivity activity, final Episode episode, final int pos) {
        final Dialog d = new Dialog(activity);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        d.setContentView(R.layout.d_choose_package);
        Button cancel = (Button) d.findViewById(R.id.cancel);
        Button confirm = (Button) d.findViewById(R.id.confirm);
        TextView buyText = (TextView) d.findViewById(R.id.buy_text);
        LinearLayout container = (LinearLayout) d.findViewById(R.id.container);
        LinearLayout walletContainer = (LinearLayout) d.findViewById(R.id.wallet_container);
        LinearLayout header = (LinearLayout) d.findViewById(R.id.header);
        TextView close = (TextView) d.findViewById(R.id.close);
        TextView titleLabel = (TextView) d.findViewById(R.id.txt_title);
        walletContainer.setVisibility(View.GONE);
        LayoutSizer.setWidthByRatio(0.8f, container);
        LayoutSizer.setHeightByRatio(14.0f, header, close, titleLabel);
        PopupHelper.showSnackbar(container, "لطفا صبر کنید");
        ApiClient client = LiApp.apiClient;
        ProductDialogHolder callback = new ProductDialogHolder(activity, walletContainer, buyText, confirm, episode, pos, d);
        // 1 = POST
        client.addToQueue(new JsonObjectRequest(1, LiApp.apiUrl + "package/check-use", client.buildUsernamePayload(),
                new PurchaseStatusHandler(client, callback), new PurchaseErrorListener(client, callback)));

        // The close icon and the cancel button use separate listener classes, both given the
        // activity and this dialog.
        close.setOnClickListener(new ProductDismissDialogListener(activity, d));
        cancel.setOnClickListener(new ProductCloseDialogListener(activity, d));
        d.show();
    }

    /**
     * POSTs the user payload to package/open/ followed by the episode id, e.g. package/open/34;
     * AccessCheckHandler or AccessErrorListener then calls ProductPurchaseCallback with the
     * position, episode and package dialog.
     */
    public static void openPackage(final ProductActivity activity, final Episode episode, final int pos, final Dialog d) {
        ApiClient client = LiApp.apiClient;
        int episodeId = episode.id;
        ProductPurchaseCallback callback = new ProductPurchaseCallback(activity, pos, episode, d);
        // 1 = POST
        client.addToQueue(new JsonObjectRequest(1, LiApp.apiUrl + "package/open/" + episodeId, client.buildUsernamePayload(),
                new AccessCheckHandler(client, callback), new AccessErrorListener(client, callback)));
    }

}
