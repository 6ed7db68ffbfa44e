package api;

import h.z0.listeners.LiveActivityCallback;
import app.ui.PopupHelper;
import main.views.activities.LiveActivityScreen;

public class LiveErrorListener implements c.a.b.q.a_2 {

    public final ApiClient.LiveCallback callback;

    public LiveErrorListener(ApiClient apiClient, ApiClient.LiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.b.u error) {
        // Transport errors show the same fixed snackbar as parse failures in LiveResponseListener,
        // so the screen cannot tell them apart.
        LiveActivityScreen screen = (LiveActivityScreen) callback;
        PopupHelper.showActionSnackbarLive(
                screen.outer.rootView,
                "خطا در اتصال",
                new LiveActivityCallback(screen)
        );
    }
}
