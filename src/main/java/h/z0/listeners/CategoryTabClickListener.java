package h.z0.listeners;

import android.view.View;

import app.ui.fragments.CategoryFragment;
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
        // Tapping the category tab while it is already shown is ignored.
        if (PopupHelper.currentTitle.equals("category"))
            return;
        // Colours are reset first so only this tab stays accented.
        MainActivity.resetColors(activity);
        // Unlike the home tab, this sets inSubFragment before CategoryFragment is shown.
        activity.inSubFragment = true;
        activity.categoryText.setTextColor(ThemeUtils.getAccentColor());
        activity.categoryIcon.setTextColor(ThemeUtils.getAccentColor());
        b.l.a.r transaction = new b.l.a.a_2((b.l.a.k) activity.m());
        transaction.e(R.id.main, new CategoryFragment());
        transaction.c();
    }
}
