/*
 * Abstract base for LiveActivity's live-list callbacks; subclasses reach the requesting activity
 * through outer.
 */
package main.views.activities;

import api.ApiClient;

/**
 * The live list request callback of LiveActivity.loadLive; the api handlers cast to it.
 */
public abstract class LiveActivityScreen implements ApiClient.LiveCallback {
    public final LiveActivity outer;

    public LiveActivityScreen(LiveActivity outer) {
        this.outer = outer;
    }
}
