/*
 * Store tab handler that clears every tab's highlight through MainActivity.resetTabs and then
 * calls showStore on the held activity.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.MainActivity;

public class StoreTabClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;

    public StoreTabClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.resetTabs(mainActivity);
        mainActivity.showStore();
    }
}
