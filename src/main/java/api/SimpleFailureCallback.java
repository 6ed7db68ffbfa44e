package api;

public class SimpleFailureCallback implements c.a.b.q.a_2 {

    public final ApiClient.CategoryCallback callback;

    public SimpleFailureCallback(ApiClient apiClient, ApiClient.CategoryCallback callback) {
        this.callback = callback;
    }

    /**
     * Failure details are not forwarded, so the caller only learns that the request failed.
     */
    @Override
    public void a(c.a.b.u error) {
        this.callback.onError();
    }
}
