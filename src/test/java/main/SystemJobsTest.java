/*
 * Robolectric tests for the ways the app starts without any screen opening another: a Firebase
 * push message handled by FirebaseHelper, a boot-completed broadcast, and two screens built
 * directly. The push and boot tests first check that the intent produced targets SplashActivity.
 * They then follow that intent with JobBase's follow to check that the splash logo received an
 * image. The last two tests only check what each directly built screen puts in its content frame.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import helpers.firebase.FirebaseHelper;
import ir.lithiumx57.podcast.R;
import main.views.activities.EpisodeActivity;
import main.views.activities.PdfViewerActivity;
import main.views.activities.SplashActivity;

/** Push notification, start at boot, the screens no other screen opens. */
public class SystemJobsTest extends JobBase {

    @Test
    public void pushMessagePostsANotificationThatOpensTheSplash() {
        // The builder argument only sets the message's destination; the notification's title and
        // text come from the title and description data keys, as the asserts check.
        RemoteMessage message = new RemoteMessage.Builder("app@gcm.googleapis.com")
                .addData("title", "قسمت تازه").addData("description", "گوش کنید").build();
        Robolectric.buildService(FirebaseHelper.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) needs at least one posted notification; an empty list throws
        // IndexOutOfBoundsException rather than failing an assert.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("قسمت تازه", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("گوش کنید", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent; its shadow returns the Intent it wraps, so the
        // target can be checked without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(((ImageView) follow(open, SplashActivity.class).findViewById(R.id.logo)).getDrawable());
    }

    @Test
    public void bootBroadcastBringsUpTheSplash() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches its receiver only after idling, so the started activity is read
        // afterwards.
        idle(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from outside an activity context needs FLAG_ACTIVITY_NEW_TASK on
        // Android, so the flag is checked along with the target.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNotNull(((ImageView) follow(started, SplashActivity.class).findViewById(R.id.logo)).getDrawable());
    }

    @Test
    public void pdfViewerShowsItsWebView() {
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class).setup().get();
        // The web view must be the first and direct child of the content frame; wrapping it in
        // another layout breaks this cast.
        WebView web = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The expected URL is the API base plus showPdf, so it depends on LiApp.apiUrl holding the
        // same base the screen used when it loaded the page.
        assertEquals(LiApp.apiUrl + "showPdf", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient() instanceof PdfViewerActivity.PdfWebViewClient);
    }

    @Test
    public void episodeActivityShowsItsLayout() {
        EpisodeActivity screen = Robolectric.buildActivity(EpisodeActivity.class).setup().get();
        assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
    }
}
