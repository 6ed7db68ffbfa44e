/*
 * Click listener that sends a back press to LiApp.currentActivity. The fragment passed to its
 * constructor is not used.
 */
package app.ui2;

import android.view.View;

import main.LiApp;

public class BackClickListener implements View.OnClickListener {
    public BackClickListener(CategoryFragment categoryFragment) {
    }

    @Override
    public void onClick(View v) {
        LiApp.currentActivity.onBackPressed();
    }
}
