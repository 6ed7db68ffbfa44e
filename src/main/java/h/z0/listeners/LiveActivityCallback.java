package h.z0.listeners;

import main.views.activities.LiveActivity;
import main.views.activities.LiveActivity.LiveHolder;
import app.ui.PopupHelper;

/**
 * Popup retry action that reloads the live screen through its holder.
 */
public class LiveActivityCallback implements PopupHelper.ClickAction {
    public final LiveHolder holder;

    public LiveActivityCallback(LiveHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick() {
        LiveActivity.reload(holder.liveActivity);
    }
}
