/*
 * Robolectric end-to-end tests of MainActivity's account screens, driven through JobBase helpers
 * against a test server. They cover login, registration, password recovery, the profile and the
 * theme setting. Each test clicks real views, types into the fragment in R.id.main and waits for
 * the server's answer before checking UserPrefs, views and snackbars. Connection failures come
 * from an unreachable local port. Night mode and AppCompat's live-activity list are process-wide,
 * so both are reset around every test.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.UserPrefs;
import app.ui2.ForgotPasswordFragment;
import app.ui2.LoginFragment;
import app.ui2.ProfileFragment;
import app.ui2.RegisterFragment;
import app.ui2.SettingsFragment;
import ir.lithiumx57.podcast.R;
import main.views.activities.MainActivity;

/** Login, register, forgotten password, profile, settings. */
public class AccountJobsTest extends JobBase {

    /**
     * The process-wide default night mode, captured before each test because the settings test
     * changes it.
     */
    private int nightMode;

    @Before
    public void keepNightMode() {
        nightMode = AppCompatDelegate.getDefaultNightMode();
    }

    @After
    public void restoreNightMode() throws Exception {
        // The list is cleared first, so restoring the night mode below recreates none of this
        // test's activities.
        forgetActivities();
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    /**
     * A device destroys finished screens and a new process has none: AppCompat's list of live
     * activities (a library static) is emptied, so a night-mode change recreates no screen left
     * over from an earlier test.
     */
    private static void forgetActivities() throws Exception {
        // Reads a private AppCompat field by reflection. If the library renames it,
        // getDeclaredField throws, and the @After step then fails for every test.
        java.lang.reflect.Field live = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        live.setAccessible(true);
        ((java.util.Collection<?>) live.get(null)).clear();
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /**
     * The id is looked up inside the shown fragment's view, so ids shared by several fragments,
     * such as username, resolve to the visible form; a fragment without a view would throw.
     */
    static void type(MainActivity main, int id, String text) {
        ((TextView) shown(main).getView().findViewById(id)).setText(text);
    }

    private MainActivity openLogin() {
        // As a guest, the profile tab falls through to showLogin, so the test waits for
        // LoginFragment and then gives the screen time to settle.
        MainActivity main = launchApp();
        click(main, R.id.profile);
        waitFor(() -> shown(main) instanceof LoginFragment);
        idle(300);
        return main;
    }

    private void enter(MainActivity main, String username, String password) {
        type(main, R.id.username, username);
        type(main, R.id.password, password);
        click(main, R.id.login);
    }

    @Test
    public void loginStoresTheUserAndShowsTheProfile() {
        MainActivity main = openLogin();
        enter(main, "testuser01", "secret123");
        waitFor(() -> shown(main) instanceof ProfileFragment);
        assertEquals("tok-testuser01-7f3a9c", UserPrefs.getToken());
        // Signing in makes the books tab visible and relabels the profile tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.books).getVisibility());
        assertEquals("پروفایل من", ((TextView) main.findViewById(R.id.profile_text)).getText().toString());
        // The profile fills its username field after it appears, hence the pause before reading
        // it.
        idle(300);
        assertEquals("testuser01", ((TextView) main.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void loginRefusesShortFieldsAndShowsTheServersRefusal() {
        MainActivity main = openLogin();
        // Both refusals are read right after the click, with no wait, so they are raised locally
        // before any request is sent.
        enter(main, "short", "secret123");
        assertEquals("ایمیل وارد شده اشتباه است", snackText());
        enter(main, "testuser01", "123");
        assertEquals("کلمه عبور نباید کمتر از 6 کاراکتر باشد", snackText());
        assertEquals("", UserPrefs.getEmail());
        // A well-formed but wrong password reaches the server, and the test waits for its refusal;
        // the user stays a guest on the login form.
        enter(main, "testuser01", "wrongpass");
        waitFor(() -> snackText().equals("نام کاربری یا کلمه عبور اشتباه است"));
        assertTrue(UserPrefs.isGuest());
        assertTrue(shown(main) instanceof LoginFragment);
    }

    @Test
    public void loginRetriesWhenTheServerIsOutOfReach() {
        MainActivity main = openLogin();
        // Nothing is expected to answer on port 1, so the login ends in the connection-error
        // snackbar.
        pointAt("http://127.0.0.1:1");
        enter(main, "testuser01", "secret123");
        waitFor(() -> snackText().equals("خطا در اتصال"));
        // The server address is restored before the snackbar action retries, so the retry succeeds
        // and signs in.
        pointAt(server.siteUrl());
        snackAction();
        waitFor(() -> shown(main) instanceof ProfileFragment);
        assertFalse(UserPrefs.isGuest());
    }

    @Test
    public void registerStoresTheNewUserAndShowsTheProfile() throws Exception {
        MainActivity main = openLogin();
        click(main, R.id.register);
        assertTrue(shown(main) instanceof RegisterFragment);
        type(main, R.id.name, "New User");
        type(main, R.id.username, "newuser0001");
        type(main, R.id.password, "pass1234");
        type(main, R.id.confirm_password, "pass1234");
        click(main, R.id.register);
        waitFor(() -> shown(main) instanceof ProfileFragment);
        assertEquals("newuser0001", UserPrefs.getUsername());
        // Index 1 is the account the server added for this registration, after the fixture user at
        // index 0; its token must match the one stored locally.
        JSONObject user = server.data().getJSONArray("users").getJSONObject(1);
        assertEquals(user.getString("token"), UserPrefs.getToken());
        assertEquals(View.VISIBLE, main.findViewById(R.id.books).getVisibility());
    }

    @Test
    public void registerRefusesBadFormsAndTakenNamesAndLeadsBackToLogin() {
        MainActivity main = openLogin();
        click(main, R.id.register);
        type(main, R.id.name, "Another");
        type(main, R.id.username, "testuser01");
        type(main, R.id.password, "pass1234");
        // A mismatched confirmation is refused locally. Once it is fixed, the request reaches the
        // server, which rejects the taken fixture username.
        type(main, R.id.confirm_password, "pass9999");
        click(main, R.id.register);
        assertEquals("پسورد ها با هم مطابقت ندارند", snackText());
        type(main, R.id.confirm_password, "pass1234");
        click(main, R.id.register);
        waitFor(() -> snackText().equals("این نام کاربری قبلا ثبت شده است"));
        assertTrue(UserPrefs.isGuest());
        // The register form's login button returns to LoginFragment. After signing in and logging
        // out, a back press from the register form also lands on login.
        click(main, R.id.login);
        assertTrue(shown(main) instanceof LoginFragment);
        enter(main, "testuser01", "secret123");
        waitFor(() -> shown(main) instanceof ProfileFragment);
        click(main, R.id.logout);
        click(main, R.id.register);
        main.onBackPressed();
        idle(100);
        assertTrue(shown(main) instanceof LoginFragment);
    }

    @Test
    public void registerOutOfReachOffersARetryThatReopensTheForm() {
        MainActivity main = openLogin();
        click(main, R.id.register);
        // Kept to prove that the retry builds a new form instead of reusing this one, while the
        // typed username survives.
        Fragment form = shown(main);
        type(main, R.id.name, "New User");
        type(main, R.id.username, "newuser0001");
        type(main, R.id.password, "pass1234");
        type(main, R.id.confirm_password, "pass1234");
        pointAt("http://127.0.0.1:1");
        click(main, R.id.register);
        waitFor(() -> snackText().equals("خطا در اتصال"));
        snackAction();
        assertTrue(shown(main) instanceof RegisterFragment && shown(main) != form);
        assertEquals("newuser0001", ((TextView) main.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void forgotPasswordChecksTheUsernameAndShowsTheServersAnswer() {
        MainActivity main = openLogin();
        click(main, R.id.forgot_password);
        assertTrue(shown(main) instanceof ForgotPasswordFragment);
        // A too-short username is refused locally; an unknown username and a known one each get
        // the server's own answer, which the test waits for.
        type(main, R.id.username, "short");
        click(main, R.id.send_request);
        assertEquals("ایمیل وارد شده اشتباه است", snackText());
        type(main, R.id.username, "nosuchuser");
        click(main, R.id.send_request);
        waitFor(() -> snackText().equals("کاربری با این نام کاربری یافت نشد"));
        type(main, R.id.username, "testuser01");
        click(main, R.id.send_request);
        waitFor(() -> snackText().equals("درخواست با ایمیل شما ارسال گردید"));
        // Both the back-to-login button and the system back press return from the recovery form to
        // LoginFragment.
        click(main, R.id.back_to_login);
        assertTrue(shown(main) instanceof LoginFragment);
        click(main, R.id.forgot_password);
        main.onBackPressed();
        idle(100);
        assertTrue(shown(main) instanceof LoginFragment);
    }

    @Test
    public void forgotPasswordRetriesWhenTheServerIsOutOfReach() {
        MainActivity main = openLogin();
        click(main, R.id.forgot_password);
        type(main, R.id.username, "testuser01");
        // Same unreachable-then-restored pattern as the login retry, applied to the recovery
        // request.
        pointAt("http://127.0.0.1:1");
        click(main, R.id.send_request);
        waitFor(() -> snackText().equals("خطا در اتصال"));
        pointAt(server.siteUrl());
        snackAction();
        waitFor(() -> snackText().equals("درخواست با ایمیل شما ارسال گردید"));
    }

    private MainActivity openProfile() throws Exception {
        signIn();
        // Raises the fixture user's wallet on the server after signIn, so a displayed 35000 proves
        // the profile fetched fresh data instead of showing the stored value.
        server.data().getJSONArray("users").getJSONObject(0).put("wallet", 35000);
        MainActivity main = launchApp();
        click(main, R.id.profile);
        waitFor(() -> shown(main) instanceof ProfileFragment);
        return main;
    }

    @Test
    public void profileShowsTheServersUserAndLogsOut() throws Exception {
        MainActivity main = openProfile();
        waitFor(() -> ((TextView) main.findViewById(R.id.wallet_text)).getText().toString().equals("35000"));
        assertEquals("testuser01", ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("35000", UserPrefs.prefs.getString("wallet", ""));
        click(main, R.id.wallet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("35000", ((TextView) dialog.findViewById(R.id.wallet)).getText().toString());
        click(main, R.id.logout);
        // After logout the test expects the login form, a guest state, the guest label on the
        // profile tab and a hidden books tab.
        assertTrue(shown(main) instanceof LoginFragment);
        assertTrue(UserPrefs.isGuest());
        assertEquals("ورود", ((TextView) main.findViewById(R.id.profile_text)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.books).getVisibility());
    }

    @Test
    public void profileOutOfReachKeepsTheStoredUser() throws Exception {
        signIn();
        pointAt("http://127.0.0.1:1");
        MainActivity main = launchApp();
        click(main, R.id.profile);
        // The failed refresh shows the connection-error toast, while the wallet keeps the 20000
        // already stored locally.
        waitFor(() -> "خطا در اتصال".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20000", ((TextView) main.findViewById(R.id.wallet_text)).getText().toString());
    }

    @Test
    public void profileSharesTheInviteAndOpensTheSpeakerPage() throws Exception {
        MainActivity main = openProfile();
        String code = UserPrefs.prefs.getString("introduction", "");
        // The invite goes through a yes/no dialog; pressing yes must start a share chooser whose
        // SEND text contains the stored introduction code.
        click(main, R.id.introduction);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        // The speaker button opens the site's user panel in a viewer, carrying the fixture token
        // in the username parameter.
        click(main, R.id.register_as_speaker);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.siteUrl() + "/user-panel?type=register&username=tok-testuser01-7f3a9c", view.getDataString());
    }

    @Test
    public void settingsMarksTheThemeAndAppliesTheOtherOne() throws Exception {
        MainActivity main = launchApp();
        click(main, R.id.settings);
        assertTrue(shown(main) instanceof SettingsFragment);
        View light = main.findViewById(R.id.light), dark = main.findViewById(R.id.dark);
        // Before any choice is made, only the light option has the bordered background.
        assertEquals(R.drawable.row_oval_bordered, shadowOf(light.getBackground()).getCreatedFromResId());
        assertTrue(shadowOf(dark.getBackground()).getCreatedFromResId() != R.drawable.row_oval_bordered);
        // Cleared so that the mode change below cannot recreate activities left over from earlier
        // tests in this process.
        forgetActivities();
        click(main, R.id.dark);
        assertEquals("dark", UserPrefs.getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Applying dark yields a new MainActivity, which must come back on SettingsFragment, in
        // night configuration, with dark now marked.
        MainActivity again = (MainActivity) LiApp.currentActivity;
        idle(300);
        assertTrue(again != main);
        assertTrue(shown(again) instanceof SettingsFragment);
        assertEquals(Configuration.UI_MODE_NIGHT_YES, again.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(R.drawable.row_oval_bordered, shadowOf(again.findViewById(R.id.dark).getBackground()).getCreatedFromResId());
    }
}
