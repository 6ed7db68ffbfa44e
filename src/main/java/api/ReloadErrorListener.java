package api;

import api.ui.fragment.PurchaseListener;

/**
 * Any request error is passed on as a failure; the callback must be a PurchaseListener.
 */
public class ReloadErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.PurchaseCallback callback;

    public ReloadErrorListener(ApiClient apiClient, ApiClient.PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.b.u error) {
        ((PurchaseListener) callback).onFailure();
    }
}
