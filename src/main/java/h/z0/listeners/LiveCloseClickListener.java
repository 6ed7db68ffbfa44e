/*
 * Finishes the stored live activity when the attached view is clicked, which closes that screen.
 */
package h.z0.listeners;

import android.view.View;

import main.views.activities.LiveActivity;

public class LiveCloseClickListener implements View.OnClickListener {
    public final LiveActivity liveActivity;

    public LiveCloseClickListener(LiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    @Override
    public void onClick(View v) {
        this.liveActivity.finish();
    }
}
