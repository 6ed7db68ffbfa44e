/*
 * Popup click action that reloads the live screen by passing the holder's outer live activity to
 * the static refreshLive method.
 */
package h.z0.listeners;

import main.views.activities.LiveActivity;
import main.views.activities.LiveActivityScreen;
import app.ui.PopupHelper;

public class LiveActivityCallback implements PopupHelper.ClickAction {
    public final LiveActivityScreen holder;

    public LiveActivityCallback(LiveActivityScreen holder) {
        this.holder = holder;
    }

    @Override
    public void onAction() {
        LiveActivity.refreshLive(holder.outer);
    }
}
