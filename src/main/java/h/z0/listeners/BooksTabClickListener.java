/*
 * Tab handler for the user's own books. It ignores taps while PopupHelper.currentTitle is "myOwn";
 * otherwise it clears all tab colours, accents this tab and puts a new MyOwnFragment into
 * R.id.main.
 */
package h.z0.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.ui2.MyOwnFragment;
import common.ui.view.theme.util.ThemeUtils;
import app.ui.PopupHelper;
import ir.lithiumx57.podcast.R;

import main.views.activities.MainActivity;

/**
 * Swaps MyOwnFragment into the main container and accents this tab's label and icon.
 */
public class BooksTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BooksTabClickListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab already shown does nothing, so the fragment is not rebuilt.
        if (PopupHelper.currentTitle.equals("myOwn"))
            return;
        // resetTabs must run before the accent colours are set, or another tab would stay
        // highlighted alongside this one.
        MainActivity.resetTabs(activity);
        activity.bookText.setTextColor(ThemeUtils.getAccentColor());
        activity.booksIcon.setTextColor(ThemeUtils.getAccentColor());
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main, new MyOwnFragment());
        transaction.commit();
    }
}
