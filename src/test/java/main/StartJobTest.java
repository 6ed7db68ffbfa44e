/*
 * Checks the first screens: SplashActivity's logo, then MainActivity as a guest on the store, or
 * started in login mode on LoginFragment.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui2.LoginFragment;
import app.ui2.StoreFragment;
import ir.lithiumx57.podcast.R;
import main.views.activities.MainActivity;
import main.views.activities.SplashActivity;

/** The start. */
public class StartJobTest extends JobBase {

    @Test
    public void splashLeadsToStoreForAGuest() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.logo)).getDrawable());
        MainActivity main = launchApp();
        // By the time launchApp returns, the splash has finished.
        assertTrue(splash.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof StoreFragment);
        // A guest sees the books view hidden and the profile tab labelled with the login text.
        assertEquals(View.GONE, main.findViewById(R.id.books).getVisibility());
        assertEquals("ورود", ((TextView) main.findViewById(R.id.profile_text)).getText().toString());
    }

    @Test
    public void loginModeOpensTheLoginScreen() {
        MainActivity main = launchApp("login");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main) instanceof LoginFragment);
    }
}
