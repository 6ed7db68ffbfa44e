package main.views.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.LiveErrorListener;
import api.LiveResponseListener;

import app.remote.ui.LiveAdapter;
import app.model.Advertise;

import h.z0.listeners.LiveCloseClickListener;
import h.z0.listeners.LiveCompletionListener;
import h.z0.listeners.LiveCountdownRunnable;
import h.z0.listeners.LiveEventListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.ui.BaseActivity;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

import org.json.JSONObject;

/**
 * Shows the live list of Advertise items. Each resume releases the shared player and reloads the
 * list, then either plays the server's current item or waits for the next one.
 */
public class LiveActivity extends BaseActivity {
    public TextView timeText, titleText;
    public RecyclerView recyclerView;
    public RelativeLayout container;
    public boolean playing = true;
    public Advertise currentItem = null;
    /** The countdown of the latest load; one from an earlier load stops at its next tick. */
    public Runnable countdown;
    public List<Advertise> items;

    /**
     * Called on every onResume and through refreshLive. The waiting snackbar stays until a
     * response reaches onSuccess.
     */
    public final void loadLive() {
        PopupHelper.showSnackbar(container, "لطفا صبر کنید");
        ApiClient.LiveCallback callback = new LiveActivityScreen(this) {
            @Override
            public void onSuccess(List<Advertise> advs, Advertise nextItem, boolean isPlaying) {
                PopupHelper.dismissSnackbar();
                items = advs;
                TextView live_text = (TextView)findViewById(R.id.live_text);
                // This local shadows the field. Both come from R.id.recycler_view, so the adapter
                // set below goes on the same view.
                RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
                // An empty list swaps the list for the live_text placeholder. The adapter is still
                // built below, just with no rows.
                if (items.size() == 0) {
                    live_text.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    live_text.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                LiveAdapter adapter = new LiveAdapter(items, new LiveEventListener(LiveActivity.this));
                LiveActivity.this.recyclerView.setAdapter(adapter);

                // The time text stays hidden unless a countdown is started further down.
                timeText.setVisibility(View.GONE);
                countdown = null;
                if (isPlaying) {
                    startMedia(nextItem);
                } else {
                    currentItem = null;
                    if (items == null || items.size() == 0) return;
                    // Picks the first item whose status is not "played". Every item's status must be
                    // non-null, or equals throws here.
                    for (Advertise item: items) {
                        if (!item.status.equals("played")) {
                            currentItem = item;
                            break;
                        }
                    }

                    if (currentItem != null) {
                        timeText.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText("در حال انتظار برای " + currentItem.path);
                        // Each load that finds a waiting item starts a countdown thread; the one
                        // from an earlier load stops, as it is no longer the countdown.
                        playing = true;
                        Runnable runnable = new LiveCountdownRunnable(LiveActivity.this, currentItem);
                        countdown = runnable;
                        new Thread(runnable).start();
                    }
                }
            }
        };
        ApiClient client = BaseActivity.api;
        // A POST with a null body. Both listeners get the client and the
        // callback.
        client.addToQueue(new JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "live", null,
                new LiveResponseListener(client, callback), new LiveErrorListener(client, callback)));
    }

    public static void refreshLive(LiveActivity activity) {
        activity.loadLive();
    }

    private void startMedia(final Advertise media) {
        new ItemHolder(media).play();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        timeText = findViewById(R.id.txt_time);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        TextView close = findViewById(R.id.back);
        titleText = findViewById(R.id.live_title);
        container = findViewById(R.id.container);
        close.setOnClickListener(new LiveCloseClickListener(this));
        LinearLayout titler = findViewById(R.id.title_bar);
        titler.getLayoutParams().height = LiApp.getScreenHeight() / 12;
        LayoutSizer.setHeightByRatio(2.0f, recyclerView);
        LayoutSizer.setHeightByIds(2.0f, R.id.banner);
    }

    public class ItemHolder {
        public Advertise item;
        public final LiveActivity liveActivity = LiveActivity.this;

        public ItemHolder(Advertise item) {
            this.item = item;
        }

        public void play() {
            // The item's startFrom minus 1.5 seconds is the start offset in milliseconds. For example,
            // startFrom 61500 seeks to 60000.
            int time = item.startFrom - 1500;
            // The player is built on LiApp.currentActivity, not on this activity.
            BaseActivity con = LiApp.currentActivity;
            PopupHelper.liveTitle = item.path;
            titleText.setText(item.path);
            try {
                // A player left from an earlier item is released, so item.type picks the source.
                PopupHelper.releasePlayer();
                if (PopupHelper.mediaPlayer == null) {
                    PopupHelper.mediaPlayer = MediaPlayer.create(con,
                            Uri.parse(LiApp.siteUrl + item.type));
                }
                PopupHelper.mediaPlayer.setOnCompletionListener(new LiveCompletionListener(this));
                // Playback starts before the seek, so the seek applies to a running player.
                PopupHelper.mediaPlayer.start();
                PopupHelper.mediaPlayer.seekTo(time);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(con, "ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases the shared player before reloading, so the next play starts from the new
        // response.
        PopupHelper.releasePlayer();
        loadLive();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
