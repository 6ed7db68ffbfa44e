package api;

import app.ui2.EpisodeListView;

public class EpisodeErrorListener implements c.a.b.q.a_2 {

    public final ApiClient.EpisodeCallback callback;


    public EpisodeErrorListener(ApiClient apiClient, ApiClient.EpisodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.b.u error) {
        // callback must be an EpisodeListView. The same onFailure is used for parse errors.
        EpisodeListView listView = (EpisodeListView) callback;
        listView.onFailure();
    }
}
