/*
 * Snackbar action that fetches the categories again for the fragment that owns the given retry
 * handler, through CategoryFragment.reloadCategories.
 */
package app.ui2;

import app.ui.PopupHelper;

public class ReloadCategoriesCallback implements PopupHelper.ClickAction {
    public final CategoryFragment.CategoryRetryHandler retryHandler;

    public ReloadCategoriesCallback(CategoryFragment.CategoryRetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onAction() {
        CategoryFragment.reloadCategories(retryHandler.fragment());
    }
}
