/*
 * Click listener that opens EpisodesActivity from LiApp.currentActivity with no extras. The
 * StoreFragment argument is neither stored nor used.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import main.LiApp;
import main.views.activities.EpisodesActivity;

public class EpisodesClickListener implements View.OnClickListener {
    public EpisodesClickListener(StoreFragment storeFragment) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(LiApp.currentActivity, EpisodesActivity.class);
        LiApp.currentActivity.startActivity(intent);
    }
}
