package api;

public class ProductErrorCallback implements c.a.b.q.a_2 {

    public final ApiClient.UserCallback callback;

    public ProductErrorCallback(ApiClient apiClient, ApiClient.UserCallback callback) {
        this.callback = callback;
    }

    /**
     * Every request failure ends in onError, and the error object is not passed on.
     */
    @Override
    public void a(c.a.b.u error) {
        this.callback.onError();
    }
}
