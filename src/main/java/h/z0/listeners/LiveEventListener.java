/*
 * Live adapter listener; the constructor ignores its argument and stores nothing.
 */
package h.z0.listeners;

import app.remote.ui.LiveAdapter;
import main.views.activities.LiveActivity;

public class LiveEventListener implements LiveAdapter.LiveListener {

    public LiveEventListener(LiveActivity liveActivity) {
    }
}
