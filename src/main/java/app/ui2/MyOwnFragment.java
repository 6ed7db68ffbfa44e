/*
 * Lists the episodes the user owns. Rows from the local my_owns table are shown first, then a
 * server reply replaces both the list and the table. Guests get only a login snackbar when the
 * screen opens, with no cached rows and no request. requestStoragePermission leads through
 * StoragePermissionCallback to showPlayer, which opens the file by kind: a video activity,
 * OpenPdfTask on a worker thread, or an audio dialog whose player PlayerPreparer prepares on
 * another thread. The dialog and player sit in public fields that the close and cancel listeners
 * and ProgressTimerTask also use.
 */
package app.ui2;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import java.util.Locale;
import java.util.TimerTask;

import api.ApiClient;
import api.EpisodeListCallback;
import api.SimpleFailureCallback;
import app.remote.ui.OwnedEpisodeAdapter;
import app.model.OwnedEpisode;
import app.storage.UserPrefs;
import ir.lithiumx57.podcast.R;
import main.LiApp;
import main.views.activities.VideoPlayerActivity;
import app.ui.FileCopier;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;
import app.permission.PermissionHelper;

public class MyOwnFragment extends Fragment{
	public RecyclerView recyclerView;
	public View rootView;
	/**
	 * The parent view group passed to onCreateView, not the inflated root. The snackbars here and
	 * in StoragePermissionCallback are anchored to it.
	 */
	public View container;
	public TextView emptyText;
	public SwipeRefreshLayout swipeRefresh;
	/**
	 * The dialog from the latest showPlayer call. The close and cancel listeners dismiss it and
	 * set it back to null.
	 */
	public Dialog playerDialog;
	/**
	 * Read by ProgressTimerTask and by the close and cancel listeners, but not assigned anywhere
	 * in this class. The cancel listener treats null as no player.
	 */
	public MediaPlayer mediaPlayer;

	@NonNull
	@Override
	public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		PopupHelper.currentTitle = "myOwn";
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.f_my_own, container, false);
		MyOwnFragment.this.container = container;
		emptyText = rootView.findViewById(R.id.splash);
		// Looked up for guests too: a pull to refresh fills the list for them as well.
		recyclerView = rootView.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(LiApp.currentActivity));

		//guests are asked to log in first
		if (UserPrefs.isGuest()) {
			// The action replaces this fragment with LoginFragment. The snackbar spans the full
			// screen width.
			PopupHelper.showActionSnackbar(this.container,
					"وارد حساب کاربری خود شوید",
					new OpenLoginAction(this),
					"ورود",
					LiApp.getScreenWidth());
		} else {
			//show the locally stored items first
			ArrayList<OwnedEpisode> episode2s = new ArrayList<>();
			SQLiteDatabase readableDatabase = LiApp.cacheManager.getReadableDatabase();
			// Columns are looked up by name, so their order in my_owns does not matter. One
			// OwnedEpisode is built per row.
			Cursor cursor = readableDatabase.rawQuery("SELECT * FROM my_owns", null);
			// moveToFirst is false on an empty table. The list then stays empty, and updateList
			// shows the empty text.
			if (cursor.moveToFirst()) {
				do {
					OwnedEpisode episode2 = new OwnedEpisode();
					episode2.title = cursor.getString(cursor.getColumnIndex("title"));
					episode2.time = cursor.getString(cursor.getColumnIndex("time"));
					episode2.type = cursor.getString(cursor.getColumnIndex("type"));
					episode2.image = cursor.getString(cursor.getColumnIndex("image"));
					episode2.speaker = cursor.getString(cursor.getColumnIndex("speaker"));
					episode2.description = cursor.getString(cursor.getColumnIndex("description"));
					episode2.productId = cursor.getInt(cursor.getColumnIndex("product_id"));
					episode2.tId = cursor.getInt(cursor.getColumnIndex("t_id"));
					episode2s.add(episode2);
				} while (cursor.moveToNext());
			}
			readableDatabase.close();
			cursor.close();
			// Cached rows appear without animation. The server reply later replaces them with
			// animation on.
			updateList (episode2s, false);

			//data fetch from server
			refreshFromServer();
		}

		swipeRefresh = rootView.findViewById(R.id.srl);
		LayoutSizer.setChildrenHeight(rootView, 3f, R.id.banner);
		// Each pull sends a fresh request. Both the success and the failure callbacks stop the
		// spinner.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshFromServer();
			}
		});
		return rootView;
	}

	/**
	 * Shows a wait snackbar, then POSTs the username payload to apiUrl plus my-own.
	 * EpisodeListCallback and SimpleFailureCallback forward the outcome to the callback below. The
	 * wait snackbar is dismissed only on success; a failure shows a retry snackbar instead.
	 */
	public final void refreshFromServer () {
		PopupHelper.showSnackbar(container, "لطفا صبر کنید");
		ApiClient apiClient = LiApp.apiClient;
		ApiClient.CategoryCallback callback = new ApiClient.CategoryCallback() {
			@Override
			public void onSuccess (List<OwnedEpisode> episode2s) {
				swipeRefresh.setRefreshing(false);
				PopupHelper.dismissSnackbar();

				//replace the stored items with the received ones
				SQLiteDatabase writableDatabase = LiApp.cacheManager.getWritableDatabase();
				// The table is emptied before the inserts, so afterwards it holds exactly the
				// latest successful reply. An empty reply leaves the table empty, and the list
				// then shows the empty text.
				writableDatabase.execSQL("DELETE FROM my_owns");
				for (OwnedEpisode episode2 : episode2s) {
					ContentValues values = new ContentValues();
					values.put("title", episode2.title);
					values.put("time", episode2.time);
					values.put("type", episode2.type);
					values.put("image", episode2.image);
					values.put("speaker", episode2.speaker);
					values.put("description", episode2.description);
					values.put("product_id", episode2.productId);
					values.put("t_id", episode2.tId);
					writableDatabase.insert("my_owns", null, values);
				}
				writableDatabase.close();
				updateList (episode2s, true);
			}

			@Override
			public void onFailure () {
				// The list and the table are left untouched, so the cached items stay visible.
				swipeRefresh.setRefreshing(false);
				PopupHelper.showRetrySnackbar(container, "خطا در اتصال", new PopupHelper.ClickAction() {
					@Override
					public void onAction () {
						// Retry runs the whole request again. Each new failure offers another
						// retry, with no limit.
						MyOwnFragment.this.refreshFromServer();
					}
				});
			}
		};
		apiClient.addToQueue(new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, LiApp.apiUrl + "my-own", apiClient.buildUsernamePayload(),
				new EpisodeListCallback(apiClient, callback), new SimpleFailureCallback(apiClient, callback)));
	}

	/**
	 * Toggles the list and the empty text on the item count, then builds a fresh adapter on every
	 * call instead of updating the old one. The animation flag is passed through to
	 * OwnedEpisodeAdapter.
	 */
	public final void updateList (List<OwnedEpisode> episode2s, boolean animation) {
		if (episode2s.size() > 0) {
			recyclerView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}

		OwnedEpisodeAdapter adapter = new OwnedEpisodeAdapter(animation, episode2s, new SearchCallback());
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Reuses one shared PermissionHelper, creating it on first use. Its message and rationale are
	 * overwritten before each request, so they hold the texts of the latest request. The callback
	 * receives the product id, tId and download URL captured here.
	 */
	public static void requestStoragePermission (MyOwnFragment fragment, OwnedEpisode episode2) {
		int productId = episode2.productId;
		int episodeId = episode2.tId;
		String url = episode2.getUrl();
		if (PermissionHelper.instance == null) {
			PermissionHelper.instance = new PermissionHelper();
		}
		PermissionHelper permissionHelper = PermissionHelper.instance;
		permissionHelper.message = "برای این که برنامه بتواند فایل را دانلود کند باید به حافظه دسترسی داشته باشد درخواست اجازه صادر شود؟";
		permissionHelper.rationale = "شما درخواست دسترسی به حافظه را رد کرده اید و باید به صورت دستی این اجازه به برنامه داده شود. صفحه تنظیمات باز شود؟";
		permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				new StoragePermissionCallback(fragment, productId, episodeId, episode2, url));
	}

	/**
	 * Opens an episode by kind. Kind 2 starts VideoPlayerActivity with the local path, the episode
	 * URL and the ids as extras. Kind 3 opens the PDF on a worker thread. Any other kind, 1
	 * included, opens the audio dialog. playerDialog is replaced by a new Dialog before the kind
	 * is checked, and only the audio branch fills and shows it.
	 */
	public static void showPlayer (MyOwnFragment fragment, OwnedEpisode episode2, String episodeToPlay) {
		String title = episode2.title;
		int productId = episode2.productId;
		episode2.getUrl();

		fragment.playerDialog = new Dialog(LiApp.currentActivity);
		if (episode2.kind == 2) { //open video form
			Intent intent = new Intent(LiApp.currentActivity, VideoPlayerActivity.class);
			intent.putExtra("path", episodeToPlay);

			intent.putExtra("episode", episode2.getUrl());

			intent.putExtra("product_id", productId);
			intent.putExtra("episode_id", episode2.tId);
			fragment.startActivity(intent);
		} else if (episode2.kind == 3) { //open pdf form
			Thread worker = new Thread(new OpenPdfTask(fragment, episode2, episodeToPlay));
			worker.start();
		} else {
			// The title feature has to be requested before setContentView, or the platform throws.
			fragment.playerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			fragment.playerDialog.setContentView(R.layout.d_player);

			fragment.playerDialog.setCancelable(true);

			TextView playBtn = fragment.playerDialog.findViewById(R.id.play);
			TextView nextBtn = fragment.playerDialog.findViewById(R.id.forward);
			TextView prevBtn = fragment.playerDialog.findViewById(R.id.reward);
			SeekBar progressBar = fragment.playerDialog.findViewById(R.id.seekBar);
			//tint the seek bar blue depending on the theme
			if (common.ui.view.theme.util.ThemeUtils.isLightTheme()) {
				// Each setColorFilter call replaces the previous one. On the light theme the thumb
				// keeps the SRC_IN blue filter, while the progress drawable ends with the MULTIPLY
				// filter set last.
				progressBar.getProgressDrawable()
						.setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN));
				progressBar.getThumb()
						.setColorFilter(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN));
				progressBar.getProgressDrawable()
						.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#0000ff"), PorterDuff.Mode.MULTIPLY));
			}

			// Back or outside taps cancel the dialog and run PlayerCancelListener. The close
			// button runs ClosePlayerListener instead.
			fragment.playerDialog.setOnCancelListener(new PlayerCancelListener(fragment));

			TextView currLiTime = fragment.playerDialog.findViewById(R.id.current_time);
			TextView fullTime = fragment.playerDialog.findViewById(R.id.full_time);
			RelativeLayout popupContainer = fragment.playerDialog.findViewById(R.id.container);
			RelativeLayout titleBar = fragment.playerDialog.findViewById(R.id.titleBar);
			TextView titleTxt = fragment.playerDialog.findViewById(R.id.txt_title);
			TextView closeBtn = fragment.playerDialog.findViewById(R.id.close);
			closeBtn.setOnClickListener(new ClosePlayerListener(fragment));
			currLiTime.setText("00:00");
			fullTime.setText("00:00");
			LayoutSizer.setHeightByRatio(0.7f, popupContainer);
			LayoutSizer.setHeightByRatio(0.2f, popupContainer);
			LayoutSizer.setHeightByRatio(0.08f, titleBar);
			titleTxt.setText(title);
			// The preparing snackbar inside the dialog is 70% of the screen width, e.g. 756 px on
			// a 1080 px screen.
			int width = (int) (LiApp.getScreenWidth() * 0.7f);
			PopupHelper.showActionSnackbar(popupContainer, "در حال آماده سازی", null, null, width);

			//start preparing the media player
			Thread init = new Thread(new PlayerPreparer(fragment, episode2, episodeToPlay, playBtn, progressBar,
					fullTime, nextBtn, prevBtn, currLiTime));
			// PlayerPreparer gets the dialog's controls and runs off the main thread. The dialog
			// is shown right after it starts, without waiting for it.
			init.start();
			// Both times are forced left to right so that mm:ss keeps its order inside a
			// right-to-left layout.
			fullTime.setTextDirection(View.TEXT_DIRECTION_LTR);
			fullTime.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			currLiTime.setTextDirection(View.TEXT_DIRECTION_LTR);
			currLiTime.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			fragment.playerDialog.show();
		}
	}

//supporting methods below
	public static String formatTime (MyOwnFragment fragment, long time) {
		// Milliseconds are truncated to whole seconds and then split. For example, 125999 ms gives
		// 125 s, which is 2 min 5 s, shown as "02:05". Minutes are not wrapped into hours, so 6000
		// s gives "100:00".
		int seconds = (int)(time / 1000);
		int min, sec;
		min = seconds / 60;
		sec = seconds % 60;
		return String.format(Locale.ENGLISH,"%02d", min) + ":" + String.format(Locale.ENGLISH,"%02d", sec);
	}

	/**
	 * Copies episodeToPlay to a fixed temp file chosen by kind (1 mp3, 2 mp4, 3 pdf) and returns
	 * its path. An unknown kind returns "" without copying, and so does a failed copy, so that no
	 * earlier episode's temp file is played. Each call overwrites the temp file for that kind.
	 */
	public static String getTempPath(MyOwnFragment myOwnFragment, OwnedEpisode episode2, String episodeToPlay) {
		String tempPath;
		// The file name is appended directly, so the directory string must end with a separator
		// for the file to land inside it.
		String tempDir = LiApp.getTempDirectory();
		if (episode2.kind == 1) { //audio
			tempPath = tempDir + "temp.mp3";
		} else if(episode2.kind == 2) { //video
			tempPath = tempDir + "temp.mp4";
		} else if (episode2.kind == 3) { //pdf
			tempPath = tempDir + "temp.pdf";
		} else {
			return "";
		}

		try {
			FileCopier.copy(episodeToPlay, tempPath);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return tempPath;
	}

	/**
	 * Moves the seek bar and the current-time label to the player position. The timer thread only
	 * checks that a player exists. The view updates are posted to the UI thread, since views may
	 * only be touched there.
	 */
	public class ProgressTimerTask extends TimerTask {
		public SeekBar sb;
		public TextView currTime;

		public ProgressTimerTask (SeekBar progressBar, TextView currLiTime) {
			super();
			sb = progressBar;
			currTime = currLiTime;
		}

		@Override
		public void run () {
			if (mediaPlayer != null) {
				LiApp.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run () {
						// Positions are in milliseconds, and formatTime turns them into mm:ss.
						sb.setProgress(MyOwnFragment.this.mediaPlayer.getCurrentPosition());
						currTime.setText(formatTime(MyOwnFragment.this, mediaPlayer.getCurrentPosition()));
					}
				});
			}
		}
	}

	/**
	 * The list listener; OwnedEpisodeClickListener reaches the fragment through it.
	 */
	public class SearchCallback implements OwnedEpisodeAdapter.SearchListener {
		public final MyOwnFragment fragment = MyOwnFragment.this;
	}
}
