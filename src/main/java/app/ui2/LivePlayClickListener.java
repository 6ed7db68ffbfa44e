/*
 * Toggles live playback from the store screen. If PopupHelper's shared player is playing, it is
 * released and the store fragment's onResume is called; otherwise LiveActivity is started.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import app.ui.PopupHelper;
import main.LiApp;
import main.views.activities.LiveActivity;

public class LivePlayClickListener implements View.OnClickListener {
    public final StoreFragment liveFragment;

    public LivePlayClickListener(StoreFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onClick(View v) {
        // A null player counts as not playing, so in that case the click opens LiveActivity.
        if (PopupHelper.mediaPlayer != null && PopupHelper.mediaPlayer.isPlaying()) {
            liveFragment.playButton.setText("توقف پخش");
            PopupHelper.releasePlayer();
            liveFragment.onResume();

        } else {

            liveFragment.playButton.setText("پخش زنده");
            Intent intent = new Intent(LiApp.currentActivity, LiveActivity.class);
            LiApp.currentActivity.startActivity(intent);
        }
    }

}
