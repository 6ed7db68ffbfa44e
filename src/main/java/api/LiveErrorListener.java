/*
 * On any Volley error, shows a retry snackbar with a fixed text in the container of the screen's
 * outer view. The retry action is a LiveActivityCallback bound to the screen. The callback must be
 * a LiveActivityScreen, or the cast throws.
 */
package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import h.z0.listeners.LiveActivityCallback;
import app.ui.PopupHelper;
import main.views.activities.LiveActivityScreen;

public class LiveErrorListener implements Response.ErrorListener {

    public final ApiClient.LiveCallback callback;

    public LiveErrorListener(ApiClient apiClient, ApiClient.LiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LiveActivityScreen screen = (LiveActivityScreen) callback;
        PopupHelper.showRetrySnackbar(
                screen.outer.container,
                "خطا در اتصال",
                new LiveActivityCallback(screen)
        );
    }
}
