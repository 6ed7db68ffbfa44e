package api;

import main.views.activities.EpisodesActivity.EpisodesApiCallback;

/**
 * Request errors go to onFailure; the callback must be an EpisodesApiCallback.
 */
public class EpisodesErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.EpisodeListCallback callback;

    public EpisodesErrorListener(ApiClient apiClient, ApiClient.EpisodeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.b.u error) {
        ((EpisodesApiCallback) callback).onFailure();
    }
}
