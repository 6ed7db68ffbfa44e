package api;

/**
 * Any request error is reported as a plain failure, without details.
 */
public class RecordsErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.ListCallback callback;

    public RecordsErrorListener(ApiClient apiClient, ApiClient.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.b.u error) {
        callback.onFailure();
    }
}
