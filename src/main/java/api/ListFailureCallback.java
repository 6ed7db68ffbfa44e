package api;

public class ListFailureCallback implements c.a.b.q.a_2 {

    public final ApiClient.ListCallback callback;

    public ListFailureCallback(ApiClient apiClient, ApiClient.ListCallback callback) {
        this.callback = callback;
    }

    /**
     * Every request failure maps to the same onError, whatever the error carried.
     */
    @Override
    public void a(c.a.b.u error) {
        this.callback.onError();
    }
}
