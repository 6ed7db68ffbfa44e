/*
 * Runs a five-tab screen that swaps fragments into the R.id.main container and keeps the tab
 * colours and login label in step with what is shown. Each show method first calls resetTabColors,
 * then gives its own tab the accent colour, then commits a replace transaction. Navigation state
 * lives in static PopupHelper fields (currentTitle, searchOpen, settingsOpen, currentFragment,
 * holder), so onResume, onBackPressed and showStore pick a screen from them. onStop blanks
 * currentTitle, so after the activity returns, onResume shows settings if settingsOpen is set and
 * otherwise builds a fresh store.
 */
package main.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.model.Category;
import app.storage.UserPrefs;
import app.ui2.CategoryFragment;
import app.ui2.CategoryFragment.CategoryRetryHandler;
import app.ui2.LoginFragment;
import app.ui2.ProfileFragment;
import app.ui2.SettingsFragment;
import app.ui2.StoreFragment;

import h.z0.listeners.ProfileTabClickListener;
import h.z0.listeners.CategoryTabClickListener;
import h.z0.listeners.LogoutCallback;
import h.z0.listeners.BooksTabClickListener;
import h.z0.listeners.StoreTabClickListener;
import h.z0.listeners.SettingsTabClickListener;

import com.google.firebase.iid.FirebaseInstanceId;

import app.ui.BaseActivity;
import common.ui.view.theme.util.ThemeUtils;
import app.ui.FileUtils;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import ir.lithiumx57.podcast.R;

import java.util.List;

import main.LiApp;

public class MainActivity extends BaseActivity {
    public TextView storeText, bookText, categoryText, settingsText, profileText;
    public LinearLayout storeTab, booksTab, categoryTab, profileTab, settingsTab;

    public TextView storeIcon, booksIcon, categoryIcon, profileIcon, settingsIcon;
    /**
     * True only while category browsing owns the back key; resetTabColors sets it back to false.
     */
    public boolean inSubFragment = false;
    /**
     * Static and overwritten on every onCreate; FirebaseInstanceId.getToken returns null while no
     * token has been generated yet.
     */
    public static String pushToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        storeText = findViewById(R.id.store_text);
        bookText = findViewById(R.id.book_text);
        categoryText = findViewById(R.id.category_text);
        settingsText = findViewById(R.id.settings_text);
        profileText = findViewById(R.id.profile_text);

        storeTab = findViewById(R.id.store);
        booksTab = findViewById(R.id.books);
        categoryTab = findViewById(R.id.category);
        profileTab = findViewById(R.id.profile);
        settingsTab = findViewById(R.id.settings);

        storeIcon = findViewById(R.id.img_store);
        booksIcon = findViewById(R.id.img_books);
        categoryIcon = findViewById(R.id.img_category);
        profileIcon = findViewById(R.id.img_profile);
        settingsIcon = findViewById(R.id.img_settings);

        storeTab.setOnClickListener(new StoreTabClickListener(this));
        booksTab.setOnClickListener(new BooksTabClickListener(this));
        categoryTab.setOnClickListener(new CategoryTabClickListener(this));
        settingsTab.setOnClickListener(new SettingsTabClickListener(this));
        profileTab.setOnClickListener(new ProfileTabClickListener(this));

        // The bar's height and width and the labels' heights are sized through LayoutSizer, so the
        // XML values are replaced here.
        LayoutSizer.setHeightByIds(12, R.id.bottom_navigation);
        LayoutSizer.setWidthByIds(1, R.id.bottom_navigation);
        LayoutSizer.setHeightByRatio(32, storeText, bookText, categoryText, profileText, settingsText);

        pushToken = FirebaseInstanceId.getInstance().getToken();

        // Only a "mode" extra equal to "login" changes the start screen; with any other mode or no
        // extras, onResume picks the screen.
        if (getIntent().getExtras() != null) {
            String mode = getIntent().getExtras().getString("mode");
            if (mode != null) {
                if (mode.equals("login")) {
                    showLogin();
                }
            }
        }

        // Runs after a possible showLogin, so the books tab and the profile label match the stored
        // guest state from the start.
        updateLoginLabel();
    }

    /**
     * Static entry points that take the activity as a parameter and forward to the instance
     * methods.
     */
    public static void resetTabs(MainActivity activity) {
        activity.resetTabColors();
    }

    public static void refreshLoginLabel(MainActivity activity) {
        activity.updateLoginLabel();
    }

    /**
     * Besides resetting colours, this clears inSubFragment and PopupHelper.settingsOpen. So any tab
     * switch ends category back-navigation, and the next onResume shows the store.
     */
    public final void resetTabColors() {
        inSubFragment = false;
        PopupHelper.settingsOpen = false;
        int color = ResourcesCompat.getColor(getResources(), R.color.icon_color, null);
        storeIcon.setTextColor(color);
        booksIcon.setTextColor(color);
        categoryIcon.setTextColor(color);
        profileIcon.setTextColor(color);
        settingsIcon.setTextColor(color);
        storeText.setTextColor(color);
        settingsText.setTextColor(color);
        bookText.setTextColor(color);
        profileText.setTextColor(color);
        categoryText.setTextColor(color);
    }

    public final void showLogin() {
        resetTabColors();
        profileIcon.setTextColor(ThemeUtils.getAccentColor());
        profileText.setTextColor(ThemeUtils.getAccentColor());
        LoginFragment nextFragment = new LoginFragment();
        // After a login, the books tab and label are set at once, the profile replaces the login
        // fragment, and updateLoginLabel then recomputes both from UserPrefs.
        nextFragment.listener = new LoginFragment.OnLoggedInListener() {
            @Override
            public void onLoggedIn() {
                booksTab.setVisibility(View.VISIBLE);
                profileText.setText("پروفایل من");
                showProfile(MainActivity.this);
                updateLoginLabel();
            }
        };
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main, nextFragment);
        transaction.commit();
    }

    /**
     * Unlike the other show methods it does not call resetTabColors, so only the profile tab is
     * recoloured; onLoggedIn reaches it right after showLogin has already reset the other tabs.
     */
    public static void showProfile(MainActivity context) {
        context.profileText.setTextColor(ThemeUtils.getAccentColor());
        context.profileIcon.setTextColor(ThemeUtils.getAccentColor());
        Fragment nextFragment = new ProfileFragment(new LogoutCallback(context));
        FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main, nextFragment);
        transaction.commit();
    }

    public final void showSettings() {
        resetTabColors();
        settingsText.setTextColor(ThemeUtils.getAccentColor());
        settingsIcon.setTextColor(ThemeUtils.getAccentColor());
        Fragment nextFragment = new SettingsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main, nextFragment);
        transaction.commit();
    }

    /**
     * Guests never see the books tab, and the profile tab is labelled for logging in instead.
     */
    public final void updateLoginLabel() {
        if (UserPrefs.isGuest()) {
            booksTab.setVisibility(View.GONE);
            profileText.setText("ورود");
        } else {
            booksTab.setVisibility(View.VISIBLE);
            profileText.setText("پروفایل من");
        }
    }

    public final void showStore() {
        resetTabColors();
        storeText.setTextColor(ThemeUtils.getAccentColor());
        storeIcon.setTextColor(ThemeUtils.getAccentColor());
        // When the store already shows and no search is pending, neither branch runs and the
        // transaction is never committed, so the current fragment stays.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // While a search is open but another screen shows, the saved PopupHelper.currentFragment is restored.
        // Otherwise a new StoreFragment is made only when the store is not already shown.
        // currentTitle must not be null.
        if (PopupHelper.searchOpen && !PopupHelper.currentTitle.equals("search")) {
            ft.replace(R.id.main, PopupHelper.currentFragment);
            ft.commit();
        } else if (!PopupHelper.currentTitle.equals("store")) {
            ft.replace(R.id.main, new StoreFragment());
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (inSubFragment) {
            PopupHelper.Holder h = PopupHelper.holder;
            // While inSubFragment is true, PopupHelper.holder must be a CategoryRetryHandler, or this
            // cast throws.
            CategoryFragment fragment = ((CategoryRetryHandler)h).fragment;
            // selectedId 0 is the category root.
            int id = fragment.selectedId;
            if (id != 0) {
                // Go up to the parent of the selected category
                int up = 0;
                // Example: selectedId 7 whose entry has parent 3 sets selectedId to 3 and shows
                // the cached children of 3. If 7 is not in the list, up stays 0 and the root is
                // shown.
                for (int i = 0; i < fragment.categories.size(); i++) {
                    if (fragment.categories.get(i).id == id) {
                        up = fragment.categories.get(i).parent;
                        break;
                    }
                }
                fragment.selectedId = up;
                // Reads the same selectedId just set to up, so the cache lookup and the navigation
                // bar both follow the parent.
                List<Category> categories = LiApp.cacheManager.getCategories(((CategoryRetryHandler)h).fragment.selectedId);
                CategoryFragment.showCategories(((CategoryRetryHandler)h).fragment, categories);
                ((CategoryRetryHandler)h).fragment.updateNavigation();
            } else {
                // At the root (selectedId 0), back finishes LiApp.currentActivity.
                LiApp.currentActivity.finish();
            }
        } else {
            // Back from the search screen closes it and returns to the store.
            if (PopupHelper.searchOpen && PopupHelper.currentTitle.equals("search")) {
                PopupHelper.searchOpen = false;
                showStore();
            } else if (PopupHelper.currentTitle.equals("forgot_password_fragment")
                    || PopupHelper.currentTitle.equals("register")) {
                showLogin();
            } else {
                // On any other screen the platform's default back behaviour runs.
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the temp.mp4, temp.mp3 and temp.pdf files through FileUtils when the activity is
        // destroyed.
        FileUtils.deleteFile("temp.mp4");
        FileUtils.deleteFile("temp.mp3");
        FileUtils.deleteFile("temp.pdf");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // settingsOpen picks settings over store; resetTabColors clears it again. The login screen
        // that mode "login" opened in onCreate stays.
        if (PopupHelper.settingsOpen) showSettings(); else if (!PopupHelper.currentTitle.equals("login")) showStore();
    }

    @Override
    public void onStop() {
        super.onStop();
        // With currentTitle blank, the next onResume finds neither "login" nor "store" and, unless
        // settingsOpen is set, showStore commits a new StoreFragment.
        PopupHelper.currentTitle = "";
    }
}
