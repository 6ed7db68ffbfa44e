package api;

public class EmptyFailureCallback implements c.a.b.q.a_2 {

    public final ApiClient.HomeDataCallback callback;

    public EmptyFailureCallback(ApiClient apiClient, ApiClient.HomeDataCallback callback) {
        this.callback = callback;
    }

    /**
     * The home-data caller sees only onError, and the error itself is discarded here.
     */
    @Override
    public void a(c.a.b.u error) {
        this.callback.onError();
    }
}
