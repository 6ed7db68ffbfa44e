/*
 * Abstract base holding SearchFragment for subclasses that supply ApiClient.EpisodeCallback's
 * methods.
 */
package app.ui2;

import api.ApiClient;

/**
 * Search request callback. The search handlers reach the fragment through outer.
 */
public abstract class EpisodeListView implements ApiClient.EpisodeCallback {
    public final SearchFragment outer;

    public EpisodeListView(SearchFragment outer) {
        this.outer = outer;
    }
}
