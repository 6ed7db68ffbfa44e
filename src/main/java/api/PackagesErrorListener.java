package api;

import main.views.activities.PackagesActivity.PackagesApiCallback;

/**
 * Request errors go to onFailure; the callback must be a PackagesApiCallback.
 */
public class PackagesErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.ReviewCallback callback;

    public PackagesErrorListener(ApiClient apiClient, ApiClient.ReviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.b.u error) {
        ((PackagesApiCallback) callback).onFailure();
    }
}
