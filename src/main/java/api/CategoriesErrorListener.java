package api;

import api.ui.fragment.CategoriesFragment.CategoryFragmentCallback;
import app.ui2.ReloadCategoriesCallback;

import app.ui.PopupHelper;

/**
 * On a request error, shows a retry snackbar on the fragment's root view; the callback must be a
 * CategoryFragmentCallback.
 */
public class CategoriesErrorListener implements c.a.b.q.a_2 {
    public final ApiClient.CourseCallback callback;

    @Override
    public void a(c.a.b.u error) {
        CategoryFragmentCallback categoryCallback = (CategoryFragmentCallback) callback;
        PopupHelper.showSnackbarWithAction(categoryCallback.fragment.rootView, "خطا در اتصال",
                new ReloadCategoriesCallback(categoryCallback));
    }

    public CategoriesErrorListener(ApiClient apiClient, ApiClient.CourseCallback callback) {
        this.callback = callback;
    }
}
