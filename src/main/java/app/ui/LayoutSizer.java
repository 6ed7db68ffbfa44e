/*
 * Static helpers that size views in proportion to the screen size LiApp reports. They write
 * straight into each view's existing LayoutParams, so every view must already have params. No
 * requestLayout is called, so the new sizes apply on the next layout pass. Views are found by id
 * in LiApp.currentActivity or under a given parent, or are passed in directly.
 */
package app.ui;

import android.view.View;

import main.LiApp;

public class LayoutSizer {
    /**
     * Computed once, when the class is first loaded, so LiApp must report the screen height by
     * then; later size changes do not update it. For example, a height of 1950 gives 150.
     */
    public static final int unitHeight = LiApp.getScreenHeight() / 13;

    // ratios below 1 are fractions of the screen, larger ones are divisors
    public static void setHeightByRatio(float ratio, View... views) {
        // For example, with a screen height of 2000, ratio 0.5 gives 1000 and ratio 4 gives 500;
        // ratio 1 takes the divide branch and gives 2000.
        for (View v : views)
            v.getLayoutParams().height = (int) (ratio < 1 ? LiApp.getScreenHeight() * ratio : LiApp.getScreenHeight() / ratio);
    }

    public static void setWidthByRatio(float ratio, View... views) {
        // Same rule on width: with 1080, ratio 0.25 gives 270 and ratio 3 gives 360.
        for (View v : views)
            v.getLayoutParams().width = (int) (ratio < 1 ? LiApp.getScreenWidth() * ratio : LiApp.getScreenWidth() / ratio);
    }

    public static void setHeightById(int id) {
        // The id must exist in the current activity's layout; the view receives the cached
        // unitHeight.
        LiApp.currentActivity.findViewById(id).getLayoutParams().height = unitHeight;
    }

    public static void setUnitHeight(View... views) {
        for (View v : views)
            v.getLayoutParams().height = unitHeight;
    }

    public static void setSquareUnit(View... views) {
        for (View v : views) {
            // Same value as unitHeight, but read from the screen height at call time.
            v.getLayoutParams().width = LiApp.getScreenHeight() / 13;
            v.getLayoutParams().height = LiApp.getScreenHeight() / 13;
        }
    }

    public static void setHeightByIds(float ratio, int... ids) {
        // Ids are looked up in LiApp.currentActivity, so they must belong to that activity's
        // layout at the time of the call.
        for (int id : ids)
            setHeightByRatio(ratio, LiApp.currentActivity.findViewById(id));
    }

    public static void setChildrenHeight(View parent, float ratio, int... ids) {
        // Only the subtree under parent is searched.
        for (int id : ids)
            setHeightByRatio(ratio, parent.findViewById(id));
    }

    public static void setViewsHeight(View parent, float ratio, View... views) {
        for (View view : views)
            setHeightByRatio(ratio, view);
    }

    public static void setWidthByIds(float ratio, int... ids) {
        for (int id : ids)
            setWidthByRatio(ratio, LiApp.currentActivity.findViewById(id));
    }

    public static void setSquareByWidth(float ratio, View... views) {
        for (View v : views) {
            // Both sides come from the screen width, so the view is square; with 1080, ratio 0.2
            // gives 216 by 216.
            if (ratio < 1) {
                v.getLayoutParams().width = (int) (LiApp.getScreenWidth() * ratio);
                v.getLayoutParams().height = (int) (LiApp.getScreenWidth() * ratio);
            } else {
                v.getLayoutParams().width = (int) (LiApp.getScreenWidth() / ratio);
                v.getLayoutParams().height = (int) (LiApp.getScreenWidth() / ratio);
            }
        }
    }

    public static void setSquareByHeight(float ratio, View... views) {
        for (View v : views) {
            // Here ratio 1 takes the multiply branch, which gives the full height, the same value
            // dividing by 1 would give; with 2000, ratio 10 gives 200 by 200.
            if (ratio <= 1) {
                v.getLayoutParams().width = (int) (LiApp.getScreenHeight() * ratio);
                v.getLayoutParams().height = (int) (LiApp.getScreenHeight() * ratio);
            } else {
                v.getLayoutParams().width = (int) (LiApp.getScreenHeight() / ratio);
                v.getLayoutParams().height = (int) (LiApp.getScreenHeight() / ratio);
            }
        }
    }
}
