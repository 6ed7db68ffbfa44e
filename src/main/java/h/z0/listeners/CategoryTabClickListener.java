/*
 * Switches the main screen to the category tab. It resets the tab styling, tints the category
 * label and icon with the accent color, and replaces the fragment in R.id.main with a new
 * CategoryFragment.
 */
package h.z0.listeners;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.ui2.CategoryFragment;
import common.ui.view.theme.util.ThemeUtils;
import app.ui.PopupHelper;
import ir.lithiumx57.podcast.R;

import main.views.activities.MainActivity;

public class CategoryTabClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CategoryTabClickListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // A tap while PopupHelper.currentTitle is already "category" returns at once, so the
        // fragment is not rebuilt.
        if (PopupHelper.currentTitle.equals("category"))
            return;
        MainActivity.resetTabs(activity);
        activity.inSubFragment = true;
        activity.categoryText.setTextColor(ThemeUtils.getAccentColor());
        activity.categoryIcon.setTextColor(ThemeUtils.getAccentColor());
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main, new CategoryFragment());
        transaction.commit();
    }
}
