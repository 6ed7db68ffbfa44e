package api;

public class ProfileErrorListener implements c.a.b.q.a_2 {

    public final ApiClient.ProfileCallback callback;


    public ProfileErrorListener(ApiClient apiClient, ApiClient.ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.b.u error) {
        callback.onFailure();
    }
}
