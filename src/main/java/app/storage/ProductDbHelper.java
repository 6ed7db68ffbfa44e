/*
 * Opens the shared podcast.db with LiApp.instance as context, adding no queries.
 */
package app.storage;

import main.LiApp;

/**
 * The products table, the offline copy of the product pages.
 */
public class ProductDbHelper extends BaseDbHelper {

    public ProductDbHelper() {
        super(LiApp.instance);
    }
}
