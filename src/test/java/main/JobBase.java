/*
 * Base for the app's Robolectric tests. Before each test it resets the app's static state, starts
 * StubServer and points LiApp's URLs at it, then installs Picasso's provider and FirebaseApp.
 * launchApp, follow and followNext build activities from the intents the app starts, as the system
 * would. idle and waitFor pump the main looper in real time, because Volley and Picasso work on
 * their own threads and post their results to that looper. snackText and snackAction act on
 * PopupHelper.snackbar, the snackbar shown last.
 */
package main;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import api.ApiClient;
import api.CartHelper;
import app.model.UserInfo;
import app.permission.PermissionHelper;
import app.storage.OfflineDbHelper;
import app.storage.UserPrefs;
import app.ui.BaseActivity;
import app.ui.PopupHelper;
import ir.lithiumx57.podcast.R;
import main.views.activities.MainActivity;
import main.views.activities.SplashActivity;
import stubs.StubServer;

/**
 * Starts the server stand-in and the app as a device would: LiApp is created by Robolectric, the
 * host installs Picasso's provider and FirebaseApp, and points LiApp at the server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {

    /**
     * A new server is started for each test and stopped in stopServer.
     */
    protected StubServer server;

    @Before
    public void startServerAndHost() throws Exception {
        // Runs first, so no screen built by this test can see objects left from the previous
        // test's Application.
        freshProcess();
        server = StubServer.start();
        // The URLs are set right after start, so the first request of the test goes to this test's
        // server.
        pointAt(server.siteUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Guarded so initializeApp runs only while this Application has no FirebaseApp.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Robolectric keeps the app's static fields from one test to the next, where a device would
     * start a new process: the statics that hold the last Application's objects or screen state
     * are set as a new process has them.
     */
    private static void freshProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences are read again from the current Application, so saves and reads use this
        // test's storage.
        UserPrefs.prefs = app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        CartHelper.cartPreferences = app.getSharedPreferences("cart_sp", Context.MODE_PRIVATE);
        OfflineDbHelper.instance = null;
        // The previous request queue is stopped, so its threads cannot deliver old replies into
        // this test.
        if (ApiClient.requestQueue != null) ApiClient.requestQueue.stop();
        ApiClient.requestQueue = null;
        PopupHelper.holder = null;
        PopupHelper.snackbar = null;
        PopupHelper.mediaPlayer = null;
        PopupHelper.liveTitle = "";
        PopupHelper.currentTitle = "";
        PopupHelper.searchOpen = false;
        PopupHelper.settingsOpen = false;
        PopupHelper.currentFragment = null;
        BaseActivity.resumeListener = null;
        PermissionHelper.pendingCallback = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void pointAt(String siteUrl) {
        LiApp.siteUrl = siteUrl;
        LiApp.apiUrl = siteUrl + "/api/v1/";
    }

    /** Stores the seed's user as a past login left it, before the app starts. */
    protected void signIn() throws Exception {
        // Copies the first seed user's fields into a UserInfo and saves it. getString throws
        // JSONException if the seed lacks one of these fields.
        JSONObject seed = server.data().getJSONArray("users").getJSONObject(0);
        UserInfo user = new UserInfo();
        user.name = seed.getString("name");
        user.username = seed.getString("username");
        user.introduction = seed.getString("introduction");
        user.wallet = seed.getString("wallet");
        user.createdAt = seed.getString("created_at");
        user.token = seed.getString("token");
        UserPrefs.saveUser(user);
    }

    /** Launches SplashActivity, lets its 3 s pass and follows its intent to MainActivity. */
    protected MainActivity launchApp() {
        return launchApp(null);
    }

    protected MainActivity launchApp(String mode) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper clock by 3 s so the splash screen's delayed start of MainActivity
        // fires.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Adds an optional mode to MainActivity's intent, for example "login".
        if (mode != null) next.putExtra("mode", mode);
        MainActivity main = follow(next, MainActivity.class);
        // 300 ms lets MainActivity's first requests come back before the caller looks at it.
        idle(300);
        return main;
    }

    /** The controller of the activity that follow built last. */
    protected ActivityController<? extends Activity> screen;

    /** Builds and resumes the activity that an intent names, as the system would. */
    protected <T extends Activity> T follow(Intent intent, Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so a test can drive the lifecycle of the screen it built last.
        screen = controller;
        return controller.get();
    }

    /** Starts the next activity that the given one started. */
    protected <T extends Activity> T followNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Falls back to the Application's record when the activity was started from the
        // application context.
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return follow(intent, type);
    }

    /** Runs the main looper (and so Volley's and Picasso's deliveries) for about ms. */
    protected static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Each pass advances the looper by 50 ms and sleeps 10 ms of real time. The real sleep
            // lets the network threads finish, while the looper advances several times faster than
            // the wall clock.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until its end time.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Idles until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first idle, so one that already holds returns at
        // once. Otherwise it polls in 50 ms steps until the 10000 ms deadline, then fails with
        // AssertionError.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            idle(50);
        }
    }

    /** The text of the snackbar shown last. */
    protected static String snackText() {
        // Throws NullPointerException if no snackbar has been shown in this test.
        return ((TextView) PopupHelper.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Taps the button of the snackbar shown last. */
    protected static void snackAction() {
        PopupHelper.snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        idle(100);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle(100);
    }
}
