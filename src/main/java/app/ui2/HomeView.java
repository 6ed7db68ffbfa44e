package app.ui2;

import api.ApiClient;

/**
 * Home-data request callback that HomeDataListener casts to.
 */
public abstract class HomeView implements ApiClient.HomeDataCallback {
}
