/*
 * Builds the store screen: onCreateView binds five horizontal lists and fills them at once from
 * SQLite cache tables, then fetchStore posts a request for fresh data. A successful response
 * rewrites those cache tables, replaces the fragment's list fields and rebuilds the adapter of
 * each non-empty list with animation, so the next cold start shows the last server data. Section
 * titles come from the cached texts table through showTexts, with built-in Persian labels as the
 * fallback. Static state in PopupHelper, CartHelper, BaseActivity and MainActivity is read or
 * written along the way.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import api.CartHelper;
import api.EmptyFailureCallback;
import api.HomeDataListener;
import app.remote.ui.LatestEpisodeAdapter;
import app.remote.ui.ProductAdapter;
import app.model.Advertise;
import app.model.Episode;
import app.model.Product;
import app.model.StoreTexts;
import app.storage.UserPrefs;
import app.ui.BaseActivity;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;
import ir.lithiumx57.podcast.R;
import main.LiApp;
import main.views.activities.MainActivity;
import main.views.activities.ProductActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public view and list fields are assigned in onCreateView and overwritten later by the fetch
 * callback. Each setup method starts with size() on its list, so the five list fields must be
 * non-null before any of them runs.
 */
public class StoreFragment extends Fragment {

    /**
     * Computed once, when the class loads, as minus one sixteenth of the screen height using
     * integer division. For a 1920 px screen, 1920 * -1 = -1920 and -1920 / 16 = -120; for 1000 px
     * the result truncates toward zero to -62.
     */
    public static int hiddenOffset = LiApp.getScreenHeight() * -1 / 16;
    /**
     * These animations are static, so every StoreFragment instance reuses the same objects;
     * onCreateView resets their durations before each start.
     */
    public static AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    /**
     * Starts a full screen width to the left of its final place (x from -width to 0), so the play
     * button slides in from off-screen.
     */
    public static TranslateAnimation slideInLeftAnimation = new TranslateAnimation(LiApp.getScreenWidth() * -1, 0, 0, 0);
    /**
     * Moves the search bar from hiddenOffset pixels above its place down to 0; with the 1920 px
     * example it starts 120 px up.
     */
    public static TranslateAnimation slideDownAnimation = new TranslateAnimation(0, 0, hiddenOffset, 0);
    public EditText searchInput;
    public TextView searchIcon;
    public ImageView bannerImage;
    public RelativeLayout searchContainer, bannerContainer;
    public RecyclerView lastEpisodeList, mostPopularEpisodeList, mostSellProductList, mostPopularProductList;
    public SwipeRefreshLayout swipeRefresh;
    public ApiClient storeApi;
    public TextView currentLiveText;
    public View rootView;
    public RecyclerView lastProductList;
    /**
     * These hold the cached rows after onCreateView and the server lists after a successful fetch;
     * the setup methods read them and never copy them.
     */
    public List<Episode> latestEpisodes, mostPopularEpisodes;
    public List<Product> latestProducts, mostPopularProducts, mostSellProducts;
    public LinearLayout lastEpisodeTitleLayout, lastProductTitleLayout;
    public Button playButton;
    public TextView lastEpisodesTitle, lastProductsTitle, mostSellProductsTitle, mostPopularProductsTitle, mostPopularEpisodesTitle;
    /**
     * The parent ViewGroup given to onCreateView; it is kept only as the anchor for the retry
     * snackbar in fetchStore and may be null.
     */
    public View container;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        // Shared PopupHelper state is reset here so that other code reading it sees the search
        // closed and the store as the current screen.
        PopupHelper.searchOpen = false;
        PopupHelper.currentTitle = "store";
        final View view = inflater.inflate(R.layout.f_store, container, false);
        this.rootView = view;
        lastEpisodeTitleLayout = view.findViewById(R.id.last_episode_title);
        lastProductTitleLayout = view.findViewById(R.id.last_product_title);
        lastEpisodeList = view.findViewById(R.id.last_episode);
        currentLiveText = view.findViewById(R.id.current_live);
        mostSellProductList = view.findViewById(R.id.most_sell_products);
        mostPopularEpisodeList = view.findViewById(R.id.most_popular_episodes);
        mostPopularProductList = view.findViewById(R.id.most_popular_products);
        searchContainer = view.findViewById(R.id.search_container);
        searchInput = view.findViewById(R.id.search);
        searchIcon = view.findViewById(R.id.search_icon);
        bannerImage = view.findViewById(R.id.banner);
        bannerContainer = view.findViewById(R.id.banner_container);
        lastProductList = view.findViewById(R.id.last_product);
        swipeRefresh = view.findViewById(R.id.srl);
        playButton = view.findViewById(R.id.play);
        lastEpisodesTitle = view.findViewById(R.id.last_episodes_text);
        lastProductsTitle = view.findViewById(R.id.last_product_text);
        mostSellProductsTitle = view.findViewById(R.id.most_sell_products_text);
        mostPopularEpisodesTitle = view.findViewById(R.id.most_popular_episodes_text);
        mostPopularProductsTitle = view.findViewById(R.id.most_popular_products_text);
        storeApi = ApiClient.getInstance();
        // Each list scrolls horizontally and is not reversed; all five use the same layout manager
        // setup.
        lastEpisodeList.setLayoutManager(new LinearLayoutManager(LiApp.currentActivity, RecyclerView.HORIZONTAL, false));
        lastProductList.setLayoutManager(new LinearLayoutManager(LiApp.currentActivity, RecyclerView.HORIZONTAL, false));
        mostSellProductList.setLayoutManager(new LinearLayoutManager(LiApp.currentActivity, RecyclerView.HORIZONTAL, false));
        mostPopularEpisodeList.setLayoutManager(new LinearLayoutManager(LiApp.currentActivity, RecyclerView.HORIZONTAL, false));
        mostPopularProductList.setLayoutManager(new LinearLayoutManager(LiApp.currentActivity, RecyclerView.HORIZONTAL, false));
        // The refresh listener is given this fragment; the fetch callbacks stop the spinner in
        // both the failure and the success paths.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        lastEpisodeList.requestFocus();

        // Cached latest episodes are loaded first so the list can be filled before the network
        // answers; an empty table leaves an empty list, and setupLatestEpisodes then does nothing.
        final ArrayList<Episode> cachedLatestEpisodes = new ArrayList<>();
        final SQLiteDatabase latestEpisodesDb = LiApp.cacheManager.getReadableDatabase();
        // ORDER BY id DESC shows the highest ids first, whatever order the rows were inserted in.
        final Cursor latestEpisodesCursor = latestEpisodesDb.rawQuery("SELECT * FROM latest_episodes ORDER BY id DESC", null);
        if (latestEpisodesCursor.moveToFirst()) {
            do {
                final Episode episode = new Episode();
                episode.id = latestEpisodesCursor.getInt(latestEpisodesCursor.getColumnIndex("id"));
                episode.title = latestEpisodesCursor.getString(latestEpisodesCursor.getColumnIndex("title"));
                episode.time = latestEpisodesCursor.getString(latestEpisodesCursor.getColumnIndex("time"));
                episode.price = latestEpisodesCursor.getString(latestEpisodesCursor.getColumnIndex("price"));
                episode.image = latestEpisodesCursor.getString(latestEpisodesCursor.getColumnIndex("image"));
                cachedLatestEpisodes.add(episode);
            } while (latestEpisodesCursor.moveToNext());
        }
        // The database handle and cursor are closed after every row has been copied into Episode
        // objects, so nothing keeps the cursor alive.
        latestEpisodesDb.close();
        latestEpisodesCursor.close();
        latestEpisodes = cachedLatestEpisodes;

        final ArrayList<Product> cachedLatestProducts = new ArrayList<>();
        final SQLiteDatabase latestProductsDb = LiApp.cacheManager.getReadableDatabase();
        // No ORDER BY here, so the products come back in whatever order SQLite returns them,
        // normally the insertion order used by the fetch callback.
        final Cursor latestProductsCursor = latestProductsDb.rawQuery("SELECT * FROM latest_products", null);
        if (latestProductsCursor.moveToFirst()) {
            do {
                final Product product = new Product();
                product.id = latestProductsCursor.getInt(latestProductsCursor.getColumnIndex("id"));
                product.title = latestProductsCursor.getString(latestProductsCursor.getColumnIndex("title"));
                product.time = latestProductsCursor.getString(latestProductsCursor.getColumnIndex("time"));
                // Product price is read from the "amount" column, while the episode tables store
                // it under "price"; these names must match what cacheManager.getProductValues
                // writes.
                product.price = latestProductsCursor.getString(latestProductsCursor.getColumnIndex("amount"));
                product.image = latestProductsCursor.getString(latestProductsCursor.getColumnIndex("image"));
                product.speaker = latestProductsCursor.getString(latestProductsCursor.getColumnIndex("speaker"));
                cachedLatestProducts.add(product);
            } while (latestProductsCursor.moveToNext());
        }
        latestProductsDb.close();
        latestProductsCursor.close();
        latestProducts = cachedLatestProducts;

        // Same row mapping as the latest-products block, for the best-selling table.
        final ArrayList<Product> cachedMostSellProducts = new ArrayList<>();
        final SQLiteDatabase mostSellProductsDb = LiApp.cacheManager.getReadableDatabase();
        final Cursor mostSellProductsCursor = mostSellProductsDb.rawQuery("SELECT * FROM most_sell_products", null);
        if (mostSellProductsCursor.moveToFirst()) {
            do {
                final Product product = new Product();
                product.id = mostSellProductsCursor.getInt(mostSellProductsCursor.getColumnIndex("id"));
                product.title = mostSellProductsCursor.getString(mostSellProductsCursor.getColumnIndex("title"));
                product.time = mostSellProductsCursor.getString(mostSellProductsCursor.getColumnIndex("time"));
                product.price = mostSellProductsCursor.getString(mostSellProductsCursor.getColumnIndex("amount"));
                product.image = mostSellProductsCursor.getString(mostSellProductsCursor.getColumnIndex("image"));
                product.speaker = mostSellProductsCursor.getString(mostSellProductsCursor.getColumnIndex("speaker"));
                cachedMostSellProducts.add(product);
            } while (mostSellProductsCursor.moveToNext());
        }
        mostSellProductsDb.close();
        mostSellProductsCursor.close();
        mostSellProducts = cachedMostSellProducts;

        // Same row mapping again, for the most-popular-products table.
        final ArrayList<Product> cachedMostPopularProducts = new ArrayList<>();
        final SQLiteDatabase mostPopularProductsDb = LiApp.cacheManager.getReadableDatabase();
        final Cursor mostPopularProductsCursor = mostPopularProductsDb.rawQuery("SELECT * FROM most_popular_products", null);
        if (mostPopularProductsCursor.moveToFirst()) {
            do {
                final Product product = new Product();
                product.id = mostPopularProductsCursor.getInt(mostPopularProductsCursor.getColumnIndex("id"));
                product.title = mostPopularProductsCursor.getString(mostPopularProductsCursor.getColumnIndex("title"));
                product.time = mostPopularProductsCursor.getString(mostPopularProductsCursor.getColumnIndex("time"));
                product.price = mostPopularProductsCursor.getString(mostPopularProductsCursor.getColumnIndex("amount"));
                product.image = mostPopularProductsCursor.getString(mostPopularProductsCursor.getColumnIndex("image"));
                product.speaker = mostPopularProductsCursor.getString(mostPopularProductsCursor.getColumnIndex("speaker"));
                cachedMostPopularProducts.add(product);
            } while (mostPopularProductsCursor.moveToNext());
        }
        mostPopularProductsDb.close();
        mostPopularProductsCursor.close();
        mostPopularProducts = cachedMostPopularProducts;

        final ArrayList<Episode> cachedPopularEpisodes = new ArrayList<>();
        final SQLiteDatabase popularEpisodesDb = LiApp.cacheManager.getReadableDatabase();
        // Like latest_episodes, this table is read newest id first.
        final Cursor popularEpisodesCursor = popularEpisodesDb.rawQuery("SELECT * FROM most_popular_episodes ORDER BY id DESC", null);
        if (popularEpisodesCursor.moveToFirst()) {
            do {
                final Episode episode = new Episode();
                episode.id = popularEpisodesCursor.getInt(popularEpisodesCursor.getColumnIndex("id"));
                episode.title = popularEpisodesCursor.getString(popularEpisodesCursor.getColumnIndex("title"));
                episode.time = popularEpisodesCursor.getString(popularEpisodesCursor.getColumnIndex("time"));
                episode.price = popularEpisodesCursor.getString(popularEpisodesCursor.getColumnIndex("price"));
                episode.image = popularEpisodesCursor.getString(popularEpisodesCursor.getColumnIndex("image"));
                cachedPopularEpisodes.add(episode);
            } while (popularEpisodesCursor.moveToNext());
        }
        popularEpisodesDb.close();
        popularEpisodesCursor.close();
        mostPopularEpisodes = cachedPopularEpisodes;

        // animate is false for cached data, so the first fill appears without item animations; the
        // fetch callback later passes true.
        setupLatestEpisodes(false);
        setupLatestProducts(false);
        setupPopularEpisodes(false);
        setupPopularProducts(false);
        setupMostSellProducts(false);
        CartHelper.bindCartView(view);
        // The request is sent only after the cached lists are on screen, so the user sees cached
        // content until the response replaces it.
        fetchStore();
        // Each click listener receives this fragment so it can reach the views and methods above.
        playButton.setOnClickListener(new LivePlayClickListener(this));
        lastEpisodeTitleLayout.setOnClickListener(new EpisodesClickListener(this));
        lastProductTitleLayout.setOnClickListener(new ProductsClickListener(this));
        LayoutSizer.setUnitHeight(searchInput, searchInput);
        LayoutSizer.setSquareUnit(searchIcon);
        // The banner container and image share one ratio-based height, and the play button and
        // title row get their own ratios.
        LayoutSizer.setHeightByRatio(3, bannerContainer, bannerImage);
        LayoutSizer.setHeightByRatio(16, playButton);
        LayoutSizer.setHeightByRatio(25, lastEpisodeTitleLayout);
        // Durations are set just before each start because the animation objects are shared
        // statics.
        fadeInAnimation.setDuration(1500);
        bannerImage.startAnimation(fadeInAnimation);
        slideInLeftAnimation.setDuration(1000);
        playButton.startAnimation(slideInLeftAnimation);
        slideDownAnimation.setDuration(1000);
        searchContainer.startAnimation(slideDownAnimation);
        // Typing submits through the editor action listener, and tapping the icon submits through
        // its own listener; both are given this fragment.
        searchInput.setOnEditorActionListener(new SearchEditorListener(this));
        searchIcon.setOnClickListener(new StoreSearchClickListener(this));
        // On the first run the texts table may be empty, and showTexts then shows the default
        // labels.
        showTexts();
        // This replaces a single static listener in BaseActivity, so the most recently created
        // store view is the one whose cart view is rebound on resume.
        BaseActivity.resumeListener = new BaseActivity.ResumeListener() {
            @Override
            public void onResume() {
                CartHelper.bindCartView(view);
            }
        };
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The live player is shared through PopupHelper, so this fragment only reflects its state
        // and never controls it.
        final MediaPlayer mediaPlayer = PopupHelper.mediaPlayer;
        // The stop label and the current live title are shown only while the shared player exists
        // and is playing; in every other case the button shows the live-play label, and the live
        // title is left as it was.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playButton.setText("توقف پخش");
            currentLiveText.setText(PopupHelper.liveTitle);
        } else
            playButton.setText("پخش زنده");
    }

    /**
     * Sends a POST to the store endpoint with the push token and username, and handles both
     * outcomes through one callback. Each call builds a new request, so retrying by snackbar or by
     * pull-to-refresh simply calls this method again.
     */
    public final void fetchStore() {
        final String username = UserPrefs.getUsername();
        final JSONObject request = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the key, so a missing push
            // token or username is left out of the body instead of being sent as null.
            request.put("token", MainActivity.pushToken);
            request.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ApiClient api = this.storeApi;
        final ApiClient.HomeDataCallback listener = new HomeView() {
            @Override
            public void onFailure() {
                // The spinner is stopped first so it does not keep spinning behind the snackbar.
                swipeRefresh.setRefreshing(false);
                // The snackbar action calls fetchStore again; every failure shows a new snackbar,
                // so each retry needs its own tap.
                PopupHelper.showRetrySnackbar(container, "خطا در اتصال",  new PopupHelper.ClickAction() {
                    @Override
                    public void onAction() {
                        fetchStore();
                    }
                });
            }

            @Override
            public void onSuccess(List<Episode> latestEpisodes, List<Product> latestProducts, int cartCount, StoreTexts texts, List<Product> mostPopularProducts, List<Product> mostSellProducts, List<Episode> mostPopularEpisodes, Advertise audioAd, Advertise videoAd) {
                // Every cache table is cleared and refilled before the fields are replaced, so the
                // cache always holds the latest response; an empty list from the server leaves its
                // table empty.
                swipeRefresh.setRefreshing(false);
                // Episodes are turned into rows by cacheManager.getEpisodeValues, which must
                // produce the same columns that onCreateView reads back.
                final SQLiteDatabase latestEpisodesDb = LiApp.cacheManager.getWritableDatabase();
                latestEpisodesDb.execSQL("DELETE FROM latest_episodes");
                for (Episode episode : latestEpisodes) {
                    latestEpisodesDb.insert("latest_episodes", null, LiApp.cacheManager.getEpisodeValues(episode));
                }
                latestEpisodesDb.close();
                final SQLiteDatabase latestProductsDb = LiApp.cacheManager.getWritableDatabase();
                latestProductsDb.execSQL("DELETE FROM latest_products");
                for (Product product : latestProducts) {
                    latestProductsDb.insert("latest_products", null, LiApp.cacheManager.getProductValues(product));
                }
                latestProductsDb.close();
                final SQLiteDatabase mostPopularProductsDb = LiApp.cacheManager.getWritableDatabase();
                mostPopularProductsDb.execSQL("DELETE FROM most_popular_products");
                for (Product product : mostPopularProducts) {
                    mostPopularProductsDb.insert("most_popular_products", null, LiApp.cacheManager.getProductValues(product));
                }
                mostPopularProductsDb.close();
                final SQLiteDatabase mostPopularEpisodesDb = LiApp.cacheManager.getWritableDatabase();
                mostPopularEpisodesDb.execSQL("DELETE FROM most_popular_episodes");
                for (Episode episode : mostPopularEpisodes) {
                    mostPopularEpisodesDb.insert("most_popular_episodes", null, LiApp.cacheManager.getEpisodeValues(episode));
                }
                // Best-selling products are written to their table in the order the server list
                // gives them, which is the order the cold-start read will normally see.
                final SQLiteDatabase mostSellProductsDb = LiApp.cacheManager.getWritableDatabase();
                mostSellProductsDb.execSQL("DELETE FROM most_sell_products");
                for (Product product : mostSellProducts) {
                    mostSellProductsDb.insert("most_sell_products", null, LiApp.cacheManager.getProductValues(product));
                }
                mostSellProductsDb.close();
                // This table always ends up with exactly two rows, the video ad first and
                // then the audio ad. Readers that depend on row order rely on this insert
                // order.
                final SQLiteDatabase advertisesDb = LiApp.cacheManager.getWritableDatabase();
                advertisesDb.execSQL("DELETE FROM advertises");
                final ContentValues videoAdValues = new ContentValues();
                videoAdValues.put("type", videoAd.type);
                videoAdValues.put("path", videoAd.path);
                advertisesDb.insert("advertises", null, videoAdValues);
                final ContentValues audioAdValues = new ContentValues();
                audioAdValues.put("type", audioAd.type);
                audioAdValues.put("path", audioAd.path);
                advertisesDb.insert("advertises", null, audioAdValues);
                advertisesDb.close();
                // Only one texts row is inserted; showTexts keeps the last row it reads, so this
                // row is what it shows.
                final SQLiteDatabase textsDb = LiApp.cacheManager.getWritableDatabase();
                textsDb.execSQL("DELETE FROM texts");
                final ContentValues textValues = new ContentValues();
                textValues.put("episodes", texts.episodes);
                textValues.put("products", texts.products);
                textValues.put("most_sell_products", texts.mostSellProducts);
                textValues.put("most_popular_episodes", texts.mostPopularEpisodes);
                textValues.put("most_popular_products", texts.mostPopularProducts);
                textsDb.insert("texts", null, textValues);
                // Fields are replaced only after the cache writes, and the adapters are then
                // rebuilt with animate true; a list that came back empty keeps its old adapter on
                // screen because its setup method returns early.
                StoreFragment.this.latestEpisodes = latestEpisodes;
                StoreFragment.this.latestProducts = latestProducts;
                StoreFragment.this.mostPopularEpisodes = mostPopularEpisodes;
                StoreFragment.this.mostPopularProducts = mostPopularProducts;
                StoreFragment.this.mostSellProducts = mostSellProducts;
                setupLatestEpisodes(true);
                setupLatestProducts(true);
                setupMostSellProducts(true);
                setupPopularProducts(true);
                setupPopularEpisodes(true);
                // The server's cart count is stored under the "value" key before the cart view is
                // rebound, so the view can show the new number.
                CartHelper.cartPreferences.edit().putInt("value", cartCount).apply();
                CartHelper.bindCartView(rootView);
                // Called after the texts insert, so the new section titles are read back from the
                // cache instead of being passed in directly.
                showTexts();
            }
        };
        // Empty containers and ad objects are handed to the response listener together with
        // the callback that receives the parsed results.
        final ArrayList newLatestEpisodes = new ArrayList<>();
        final ArrayList newLatestProducts = new ArrayList<>();
        final ArrayList newMostPopularProducts = new ArrayList<>();
        final ArrayList newMostSellProducts = new ArrayList<>();
        final ArrayList newMostPopularEpisodes = new ArrayList<>();
        final Advertise audioAd = new Advertise();
        final Advertise videoAd = new Advertise();
        // The endpoint is formed by appending "store" to LiApp.apiUrl, so apiUrl must end with a
        // separator.
        final String url = LiApp.apiUrl + "store";
        // The success and failure handlers are both given the same api instance and callback; the
        // request goes into the shared ApiClient queue.
        api.addToQueue(new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, url, request,
                new HomeDataListener(api, audioAd, videoAd, newLatestEpisodes, newMostPopularEpisodes, newLatestProducts, newMostPopularProducts, newMostSellProducts, listener),
                new EmptyFailureCallback(api, listener)));
    }

    /**
     * Reads the section titles from the texts cache table and applies them to the five title
     * views. If the episodes title is null, either because there are no rows or because that
     * column is null, all five titles fall back to built-in Persian defaults. Otherwise all five
     * cached values are used, even if some of them are null.
     */
    public final void showTexts() {
        String episodeText = null, productText = null, mostSellText = null, mostPopularEpisodeText = null, mostPopularProductText = null;
        final Cursor cursor = LiApp.cacheManager.getReadableDatabase().rawQuery("SELECT * FROM texts", null);
        // The loop overwrites the values on every row, so with several rows the last one read is
        // the one kept.
        if (cursor.moveToFirst()) {
            do {
                episodeText = cursor.getString(cursor.getColumnIndex("episodes"));
                productText = cursor.getString(cursor.getColumnIndex("products"));
                mostSellText = cursor.getString(cursor.getColumnIndex("most_sell_products"));
                mostPopularEpisodeText = cursor.getString(cursor.getColumnIndex("most_popular_episodes"));
                mostPopularProductText = cursor.getString(cursor.getColumnIndex("most_popular_products"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Only the episodes title is checked: a row whose episodes value is null switches every
        // title to its default.
        if (episodeText == null) {
            lastEpisodesTitle.setText("آخرین پادکست ها");
            lastProductsTitle.setText("آخرین محصولات");
            mostSellProductsTitle.setText("پر فروش ترین محصولات");
            mostPopularProductsTitle.setText("محبوب ترین محصولات");
            mostPopularEpisodesTitle.setText("محبوب ترین پادکست ها");
        } else {
            lastEpisodesTitle.setText(episodeText);
            lastProductsTitle.setText(productText);
            mostSellProductsTitle.setText(mostSellText);
            mostPopularProductsTitle.setText(mostPopularProductText);
            mostPopularEpisodesTitle.setText(mostPopularEpisodeText);
        }
    }

    /**
     * Builds a LatestEpisodeAdapter over latestEpisodes and attaches it to the latest-episodes
     * list. An empty list returns early and leaves any earlier adapter in place, so a refresh that
     * returns no episodes keeps the old items on screen.
     */
    public final void setupLatestEpisodes(boolean animate) {
        if (latestEpisodes.size() == 0) return;
        final LatestEpisodeAdapter adapter = new LatestEpisodeAdapter(latestEpisodes, animate, new LatestEpisodeAdapter.OnEpisodeClickListener() {
            @Override
            public void onItemClick(Episode episode) {
                // The second argument is !episode.isFree, so it is true for a paid episode; when
                // the dialog reports a cart change, the item is added through CartHelper against
                // rootView.
                PopupHelper.showEpisodeDialog(true, !episode.isFree, episode, new PopupHelper.ActionCallback() {
                    @Override
                    public void onCartUpdated() {
                        CartHelper.addToCart(rootView, true);
                    }
                });
            }
        });
        lastEpisodeList.setAdapter(adapter);
    }

    /**
     * Uses the same adapter class and click handling as the latest episodes, but over
     * mostPopularEpisodes and the popular-episodes list; it also returns early when the list is
     * empty.
     */
    public final void setupPopularEpisodes(boolean animate) {
        if (mostPopularEpisodes.size() == 0) return;
        final LatestEpisodeAdapter adapter = new LatestEpisodeAdapter(mostPopularEpisodes, animate, new LatestEpisodeAdapter.OnEpisodeClickListener() {
            @Override
            public void onItemClick(Episode episode) {
                PopupHelper.showEpisodeDialog(true, !episode.isFree, episode, new PopupHelper.ActionCallback() {
                    @Override
                    public void onCartUpdated() {
                        CartHelper.addToCart(rootView, true);
                    }
                });
            }
        });
        mostPopularEpisodeList.setAdapter(adapter);
    }

    /**
     * Builds a ProductAdapter over latestProducts; a tap opens ProductActivity with the product id
     * in the "id" extra. The intent is built with getActivity() but started from
     * LiApp.currentActivity. Note that animate is the last constructor argument here, unlike the
     * episode adapter.
     */
    public final void setupLatestProducts(boolean animate) {
        if (latestProducts.size() == 0) return;
        final ProductAdapter adapter = new ProductAdapter(latestProducts, new ProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(Product product) {
                final Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("id", product.id);
                LiApp.currentActivity.startActivity(intent);
            }
        }, animate);
        lastProductList.setAdapter(adapter);
    }

    /**
     * Same product handling as setupLatestProducts, for mostPopularProducts; it returns early when
     * the list is empty.
     */
    public final void setupPopularProducts(boolean animate) {
        if (mostPopularProducts.size() == 0) return;
        final ProductAdapter adapter = new ProductAdapter(mostPopularProducts, new ProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(Product product) {
                final Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("id", product.id);
                LiApp.currentActivity.startActivity(intent);
            }
        }, animate);
        mostPopularProductList.setAdapter(adapter);
    }

    /**
     * Same product handling again, for mostSellProducts and the best-selling list.
     */
    public final void setupMostSellProducts(boolean animate) {
        if (mostSellProducts.size() == 0) return;
        final ProductAdapter adapter = new ProductAdapter(mostSellProducts, new ProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(Product product) {
                final Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("id", product.id);
                LiApp.currentActivity.startActivity(intent);
            }
        }, animate);
        mostSellProductList.setAdapter(adapter);
    }

    /**
     * Creates a SearchFragment for the typed keyword and hands it to a transaction that targets
     * the R.id.main container.
     */
    public static void openSearch(StoreFragment parent, String keyword) {
        final SearchFragment fragment = new SearchFragment(keyword);
        final androidx.fragment.app.FragmentManager fragmentManager = LiApp.currentActivity.getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes the fragments added to R.id.main before adding the search fragment;
        // there is no addToBackStack call, so back navigation does not undo this transaction.
        transaction.replace(R.id.main, fragment);
        transaction.commit();
    }


}
